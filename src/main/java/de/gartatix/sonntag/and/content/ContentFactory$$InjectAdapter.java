/*
 * Supplies ContentFactory instances to a Dagger object graph and fills their injected fields.
 * attach resolves one binding per dependency through the Linker, and getDependencies reports those
 * bindings as member-injection dependencies. get builds an instance with the no-argument
 * constructor, then calls injectMembers, which copies each binding's value into the matching
 * package-private field of ContentFactory. attach must run before get or injectMembers, because
 * the binding fields stay null until then.
 */
package de.gartatix.sonntag.and.content;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.gartatix.sonntag.and.folioview.controller.FolioViewUtils;
import de.gartatix.sonntag.and.folioview.model.FolioViewModel;
import de.gartatix.sonntag.and.image.BitmapFactory;
import de.gartatix.sonntag.and.pdf.PdfManager;
import de.gartatix.sonntag.and.signal.SignalFactory;
import de.gartatix.sonntag.and.utils.ActivityLifecycleService;

import java.util.Set;

import javax.inject.Provider;

public final class ContentFactory$$InjectAdapter 
        extends Binding<ContentFactory> 
        implements MembersInjector<ContentFactory>, Provider<ContentFactory> {
  private Binding<RendererFactory> _rendererFactory;
  private Binding<FolioViewUtils> _folioViewUtils;
  private Binding<BitmapFactory> _bitmapFactory;
  private Binding<PdfManager> _pdfManager;
  private Binding<FolioViewModel> _folioViewModel;
  private Binding<SignalFactory> _signalFactory;
  private Binding<ActivityLifecycleService> _activityLifecycleService;

  public ContentFactory$$InjectAdapter() {
    // The first key is used for providing instances and the second for injecting members. The true
    // flag marks the binding as a singleton, which matches the @Singleton annotation on
    // ContentFactory.
    super("de.gartatix.sonntag.and.content.ContentFactory", "members/de.gartatix.sonntag.and.content.ContentFactory", true, ContentFactory.class);
  }

  @Override public void attach(Linker linker) {
    // Each key is the fully qualified class name of the dependency, and ContentFactory is named as
    // the class that requires it.
    _rendererFactory = (Binding<RendererFactory>) linker.requestBinding("de.gartatix.sonntag.and.content.RendererFactory", ContentFactory.class);
    _folioViewUtils = (Binding<FolioViewUtils>) linker.requestBinding("de.gartatix.sonntag.and.folioview.controller.FolioViewUtils", ContentFactory.class);
    _bitmapFactory = (Binding<BitmapFactory>) linker.requestBinding("de.gartatix.sonntag.and.image.BitmapFactory", ContentFactory.class);
    _pdfManager = (Binding<PdfManager>) linker.requestBinding("de.gartatix.sonntag.and.pdf.PdfManager", ContentFactory.class);
    _folioViewModel = (Binding<FolioViewModel>) linker.requestBinding("de.gartatix.sonntag.and.folioview.model.FolioViewModel", ContentFactory.class);
    _signalFactory = (Binding<SignalFactory>) linker.requestBinding("de.gartatix.sonntag.and.signal.SignalFactory", ContentFactory.class);
    _activityLifecycleService = (Binding<ActivityLifecycleService>) linker.requestBinding("de.gartatix.sonntag.and.utils.ActivityLifecycleService", ContentFactory.class);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All seven bindings go into injectMembersBindings and none into getBindings, because they are
    // used only for field injection and the constructor takes no arguments.
    injectMembersBindings.add(_rendererFactory);
    injectMembersBindings.add(_folioViewUtils);
    injectMembersBindings.add(_bitmapFactory);
    injectMembersBindings.add(_pdfManager);
    injectMembersBindings.add(_folioViewModel);
    injectMembersBindings.add(_signalFactory);
    injectMembersBindings.add(_activityLifecycleService);
  }

  @Override public ContentFactory get() {
    ContentFactory result = new ContentFactory();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(ContentFactory object) {
    // Each field receives whatever its binding's get returns, so whether the value is shared
    // depends on that dependency's own scope.
    object._rendererFactory = _rendererFactory.get();
    object._folioViewUtils = _folioViewUtils.get();
    object._bitmapFactory = _bitmapFactory.get();
    object._pdfManager = _pdfManager.get();
    object._folioViewModel = _folioViewModel.get();
    object._signalFactory = _signalFactory.get();
    object._activityLifecycleService = _activityLifecycleService.get();
  }
}
