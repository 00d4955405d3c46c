package net.opentrends.openframe.services.i18n;

import java.util.Locale;

import org.springframework.context.support.ReloadableResourceBundleMessageSource;

/**
 * Stand-in for the framework's i18n service: Spring's message source, in Catalan when no language
 * is given.
 */
public class I18nService extends ReloadableResourceBundleMessageSource {

	public String getMessage(String key, String idioma) {
		return getMessage(key, null, key, new Locale(idioma == null ? "ca" : idioma));
	}
}
