package de.gartatix.sonntag.and.folioview.gesture;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger dependency injection adapter for de.gartatix.sonntag.and.folioview.gesture.FolioViewGestureDetector
 */
public final class FolioViewGestureDetector$$InjectAdapter extends Binding<FolioViewGestureDetector> implements Provider<FolioViewGestureDetector> {
  private Binding<Context> context;
  private Binding<FolioViewGestureListener> listener;

  public FolioViewGestureDetector$$InjectAdapter() {
    // The third argument, true, makes Dagger keep one instance, matching @Singleton.
    super("de.gartatix.sonntag.and.folioview.gesture.FolioViewGestureDetector", "members/de.gartatix.sonntag.and.folioview.gesture.FolioViewGestureDetector", true, FolioViewGestureDetector.class);
  }

  /**
   * Used internally to link the bindings of the constructor parameters.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Keys are fully qualified type names; FolioViewGestureDetector.class names the requester.
    context = (Binding<Context>) linker.requestBinding("android.content.Context", FolioViewGestureDetector.class);
    listener = (Binding<FolioViewGestureListener>) linker.requestBinding("de.gartatix.sonntag.and.folioview.gesture.FolioViewGestureListener", FolioViewGestureDetector.class);
  }

  /**
   * Used internally to provide dependencies for the detector constructor.
   */
  @Override
  public void getDependencies(Set<Binding<?>> bindings, Set<Binding<?>> injectBindings) {
    // Only constructor bindings are listed; injectBindings stays empty because no fields are
    // injected.
    bindings.add(context);
    bindings.add(listener);
  }

  /**
   * Returns a new detector instance built from the bound dependencies.
   */
  @Override
  public FolioViewGestureDetector get() {
    // A null listener from its binding makes the constructor throw IllegalArgumentException.
    return new FolioViewGestureDetector(
        context.get(), 
        listener.get());
  }
}
