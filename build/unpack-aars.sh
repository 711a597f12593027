#!/usr/bin/env bash
# Extracts every *.aar in SRC_DIR into AAR_DIR/<file name without .aar>/ and puts the classes of its
# classes.jar (and of any libs/*.jar inside it) into CLASSES_DIR, because Maven puts no AAR on a class path.
# Usage: unpack-aars.sh SRC_DIR AAR_DIR CLASSES_DIR
set -euo pipefail
SRC_DIR=$1 AAR_DIR=$2 CLASSES_DIR=$3

extract() { # zip dest [entries...]
  local zip=$1 dest=$2; shift 2
  if command -v unzip >/dev/null 2>&1; then
    # exit 11: nothing left to extract (a classes.jar that holds only META-INF, e.g. support-v4's);
    # the grep drops unzip's "caution: excluded filename not matched" for jars without META-INF
    { unzip -qq -o "$zip" "$@" -d "$dest" 2>&1 || [ $? -eq 11 ]; } | { grep -v 'excluded filename not matched' || true; }
  else
    # no unzip: the JDK's jar tool (no -x there, so drop META-INF by hand when asked to)
    local tmp
    tmp=$(mktemp -d)
    (cd "$tmp" && jar xf "$zip")
    if [ "$#" -gt 0 ]; then rm -rf "$tmp/META-INF"; fi
    mkdir -p "$dest"
    cp -R "$tmp"/. "$dest"/
    rm -rf "$tmp"
  fi
}

mkdir -p "$AAR_DIR" "$CLASSES_DIR"
shopt -s nullglob
for aar in "$SRC_DIR"/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$AAR_DIR/$name"
  # re-extract only when the AAR is newer than what is there
  if [ ! -f "$dir/.stamp" ] || [ "$aar" -nt "$dir/.stamp" ]; then
    rm -rf "$dir"
    mkdir -p "$dir"
    extract "$(cd "$(dirname "$aar")" && pwd)/$(basename "$aar")" "$dir"
    touch "$dir/.stamp"
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    extract "$(cd "$(dirname "$jar")" && pwd)/$(basename "$jar")" "$CLASSES_DIR" -x 'META-INF/*'
  done
done
