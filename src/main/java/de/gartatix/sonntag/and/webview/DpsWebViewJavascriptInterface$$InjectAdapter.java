/*
 * Binding that only injects fields into DpsWebViewJavascriptInterface, whose constructor takes a
 * handler and an overlay id. attach resolves the NavigationController, ExternalIntentHandler and
 * ThreadUtils bindings, and getDependencies reports them as member dependencies. injectMembers
 * then copies one value from each binding into the target's package-visible fields.
 */
package de.gartatix.sonntag.and.webview;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.gartatix.sonntag.and.folioview.controller.NavigationController;
import de.gartatix.sonntag.and.utils.ExternalIntentHandler;
import de.gartatix.sonntag.and.utils.concurrent.ThreadUtils;

import java.util.Set;

/**
 * A {@code Binder<DpsWebViewJavascriptInterface>} implementation
 * which satisfies Dagger's infrastructure requirements including:
 * <ul> <li>Creating optimized factories and members injectors without
 * the possibility of slow Reflection. <li>Support for Android
 * application components (Activities, Fragments, etc.) as
 * injection roots.</li>
 */
public final class DpsWebViewJavascriptInterface$$InjectAdapter extends Binding<DpsWebViewJavascriptInterface> implements MembersInjector<DpsWebViewJavascriptInterface> {

	private Binding<NavigationController> _navigationController;
	private Binding<ExternalIntentHandler> _externalIntentHandler;
	private Binding<ThreadUtils> _threadUtils;

	public DpsWebViewJavascriptInterface$$InjectAdapter() {
		// The null provide key means this binding can inject fields but never build an instance,
		// and the false flag turns off singleton reuse.
		super(null, "members/de.gartatix.sonntag.and.webview.DpsWebViewJavascriptInterface", false, DpsWebViewJavascriptInterface.class);
	}

	@Override
	public void attach(Linker linker) {
		// Each key string must equal the fully qualified class name, so moving one of these
		// classes means updating its key here.
		_navigationController = (Binding<NavigationController>) linker.requestBinding(
				"de.gartatix.sonntag.and.folioview.controller.NavigationController", DpsWebViewJavascriptInterface.class);
		_externalIntentHandler = (Binding<ExternalIntentHandler>) linker.requestBinding(
				"de.gartatix.sonntag.and.utils.ExternalIntentHandler", DpsWebViewJavascriptInterface.class);
		_threadUtils = (Binding<ThreadUtils>) linker.requestBinding("de.gartatix.sonntag.and.utils.concurrent.ThreadUtils",
				DpsWebViewJavascriptInterface.class);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(_navigationController);
		injectMembersBindings.add(_externalIntentHandler);
		injectMembersBindings.add(_threadUtils);
	}

	@Override
	public void injectMembers(DpsWebViewJavascriptInterface object) {
		// The values are read at injection time, so the target gets whatever instance each
		// dependency's own binding supplies.
		object._navigationController = _navigationController.get();
		object._externalIntentHandler = _externalIntentHandler.get();
		object._threadUtils = _threadUtils.get();
	}

}
