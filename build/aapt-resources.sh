#!/usr/bin/env bash
# Compiles the app's resources together with those of every unpacked AAR, using Debian's aapt:
#  - writes R.java for the app package and for each AAR package that has resources (non-empty R.txt),
#    all with the same ids (aapt --extra-packages), into GEN_DIR;
#  - writes the binary resource apk (resources.arsc + compiled xml + manifest + assets) that
#    Robolectric loads (test_config.properties: android_resource_apk).
# Usage: aapt-resources.sh AAR_DIR MANIFEST APP_RES FRAMEWORK_RES_APK GEN_DIR OUT_APK [APP_ASSETS]
set -euo pipefail
AAR_DIR=$1 MANIFEST=$2 APP_RES=$3 FRAMEWORK=$4 GEN_DIR=$5 OUT_APK=$6 APP_ASSETS=${7:-}

command -v aapt >/dev/null 2>&1 || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: apt-get install -y android-framework-res" >&2; exit 1; }

nonempty_dir() { [ -d "$1" ] && [ -n "$(ls -A "$1")" ]; }

res_args=()
asset_args=()
pkgs=()
if [ -n "$APP_ASSETS" ] && nonempty_dir "$APP_ASSETS"; then asset_args+=(-A "$APP_ASSETS"); fi
# -S order is priority order (the first wins): the app's res, then the AARs by directory name.
while IFS= read -r manifest; do
  dir=$(dirname "$manifest")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n1)
  if nonempty_dir "$dir/res"; then res_args+=(-S "$dir/res"); fi
  if nonempty_dir "$dir/assets"; then asset_args+=(-A "$dir/assets"); fi
  if [ -s "$dir/R.txt" ] && [ -n "$pkg" ]; then pkgs+=("$pkg"); fi
done < <(find "$AAR_DIR" -mindepth 2 -maxdepth 2 -name AndroidManifest.xml | sort)

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

rm -rf "$GEN_DIR"
mkdir -p "$GEN_DIR" "$(dirname "$OUT_APK")"
set -x
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -I "$FRAMEWORK" \
  -S "$APP_RES" "${res_args[@]}" \
  "${asset_args[@]}" \
  --extra-packages "$extra" \
  -J "$GEN_DIR" \
  -F "$OUT_APK"
