package de.gartatix.sonntag.and.web;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * A {@code Binder<WebViewUtils>} implementation which satisfies Dagger's
 * infrastructure requirements including: <ul> <li>Creating
 * optimized factories and members injectors without the
 * possibility of slow Reflection. <li>Support for Android
 * application components (Activities, Fragments, etc.) as
 * injection roots.</li>
 */
public final class WebViewUtils$$InjectAdapter extends Binding<WebViewUtils> implements Provider<WebViewUtils> {

	public WebViewUtils$$InjectAdapter() {
		super("de.gartatix.sonntag.and.web.WebViewUtils", "members/de.gartatix.sonntag.and.web.WebViewUtils", true,
				WebViewUtils.class);
	}

	@Override
	public WebViewUtils get() {
		return new WebViewUtils();

	}

}
