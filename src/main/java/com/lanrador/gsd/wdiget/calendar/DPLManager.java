package com.lanrador.gsd.wdiget.calendar;

import java.util.Locale;

/** Language: 公历语言管理 Solar Calendar Language Management */
public abstract class DPLManager {

	// 单例模式 Singleton pattern
	private static DPLManager sLanguage;

	/**
	 * The language is fixed on the first call from the default locale. Later locale changes are
	 * not picked up.
	 */
	public static DPLManager getInstance() {
		if (sLanguage == null) {
			// Only "zh" selects CN. Every other language gets EN.
			if (Locale.getDefault().getLanguage().toLowerCase().equals("zh")) {
				sLanguage = new CN();
			} else {
				sLanguage = new EN();
			}
		}
		return sLanguage;
	}

	/** 公历标题栏 Gregorian calendar title bar */
	public abstract String[] titleMonth();
	public abstract String[] titleWeek();
	public abstract String titleEnsure();
	public abstract String titleBC();
}
