/*
 * Lets the object graph build DpsWebViewClient instances and fill their two injected fields.
 * attach must first resolve the NetworkUtils and NavigationController bindings, and
 * getDependencies reports them as member dependencies. Only after that can get or injectMembers
 * read values from them.
 */
package de.gartatix.sonntag.and.webview;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.gartatix.sonntag.and.folioview.controller.NavigationController;
import de.gartatix.sonntag.and.utils.NetworkUtils;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binder<DpsWebViewClient>} implementation which satisfies
 * Dagger's infrastructure requirements including: <ul>
 * <li>Creating optimized factories and members injectors without the
 * possibility of slow Reflection. <li>Support for Android
 * application components (Activities, Fragments, etc.) as
 * injection roots.</li>
 */
public final class DpsWebViewClient$$InjectAdapter extends Binding<DpsWebViewClient> implements MembersInjector<DpsWebViewClient>, Provider<DpsWebViewClient> {

	private Binding<NetworkUtils> _networkUtils;
	private Binding<NavigationController> _navigationController;

	public DpsWebViewClient$$InjectAdapter() {
		// The first key is the class name used for provision and the second, with its members/
		// prefix, is used for field injection. The false flag means each get() builds a new client
		// instead of reusing one.
		super("de.gartatix.sonntag.and.webview.DpsWebViewClient", "members/de.gartatix.sonntag.and.webview.DpsWebViewClient", false,
				DpsWebViewClient.class);
	}

	@Override
	public void attach(Linker linker) {
		// These key strings must equal the fully qualified class names exactly, so moving or
		// renaming either class means updating its key here.
		_networkUtils = (Binding<NetworkUtils>) linker.requestBinding("de.gartatix.sonntag.and.utils.NetworkUtils",
				DpsWebViewClient.class);
		_navigationController = (Binding<NavigationController>) linker.requestBinding(
				"de.gartatix.sonntag.and.folioview.controller.NavigationController", DpsWebViewClient.class);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(_networkUtils);
		injectMembersBindings.add(_navigationController);
	}

	@Override
	public DpsWebViewClient get() {
		// The DpsWebViewClient constructor already injects itself through the application graph,
		// so the fields are set there and then set again by injectMembers below.
		DpsWebViewClient result = new DpsWebViewClient();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(DpsWebViewClient object) {
		object._networkUtils = _networkUtils.get();
		object._navigationController = _navigationController.get();
	}

}
