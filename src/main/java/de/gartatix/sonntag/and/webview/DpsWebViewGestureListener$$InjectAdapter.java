/*
 * Binding that only injects fields into DpsWebViewGestureListener, setting its TrackerService and
 * then running its superclass's injector. It has no provide key because the listener is built by
 * hand with a view argument and then passed to inject. attach must run before injectMembers so
 * both bindings are resolved.
 */
package de.gartatix.sonntag.and.webview;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.gartatix.sonntag.and.analytics.TrackerService;
import de.gartatix.sonntag.and.folioview.gesture.OnGestureListener;

import java.util.Set;

/**
 * A {@code Binder<DpsWebViewGestureListener>} implementation which
 * satisfies Dagger's infrastructure requirements including: <ul>
 * <li>Creating optimized factories and members injectors without the
 * possibility of slow Reflection. <li>Support for Android
 * application components (Activities, Fragments, etc.) as
 * injection roots.</li>
 */
public final class DpsWebViewGestureListener$$InjectAdapter extends Binding<DpsWebViewGestureListener> implements MembersInjector<DpsWebViewGestureListener> {

	private Binding<TrackerService> _trackerService;
	private Binding<OnGestureListener.SimpleOnGestureListener> supertype;

	public DpsWebViewGestureListener$$InjectAdapter() {
		super(null, "members/de.gartatix.sonntag.and.webview.DpsWebViewGestureListener", false, DpsWebViewGestureListener.class);
	}

	@Override
	public void attach(Linker linker) {
		_trackerService = (Binding<TrackerService>) linker.requestBinding("de.gartatix.sonntag.and.analytics.TrackerService",
				DpsWebViewGestureListener.class);
		// Requests the members binding of SimpleOnGestureListener, so any fields injected there
		// are set on the same object.
		supertype = (Binding<OnGestureListener.SimpleOnGestureListener>) linker.requestBinding(
				"members/de.gartatix.sonntag.and.folioview.gesture.OnGestureListener$SimpleOnGestureListener", DpsWebViewGestureListener.class,
				false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(_trackerService);
		injectMembersBindings.add(supertype);
	}

	@Override
	public void injectMembers(DpsWebViewGestureListener object) {
		// The listener's own field is set first and the superclass members second, and every
		// injectMembers call does both.
		object._trackerService = _trackerService.get();
		supertype.injectMembers(object);
	}

}
