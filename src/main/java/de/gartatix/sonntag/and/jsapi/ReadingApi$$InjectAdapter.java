package de.gartatix.sonntag.and.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.gartatix.sonntag.and.folioview.model.FolioViewModel;

import java.util.Set;

import javax.inject.Provider;

public final class ReadingApi$$InjectAdapter extends Binding<ReadingApi>
    implements MembersInjector<ReadingApi>, Provider<ReadingApi> {
  private Binding<FolioViewModel> folioViewModel;
  private Binding<FolioApiService> supertype;

  public ReadingApi$$InjectAdapter() {
    super("de.gartatix.sonntag.and.jsapi.ReadingApi", "members/de.gartatix.sonntag.and.jsapi.ReadingApi", true, ReadingApi.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    folioViewModel = (Binding<FolioViewModel>) linker.requestBinding("de.gartatix.sonntag.and.folioview.model.FolioViewModel", ReadingApi.class);
    supertype = (Binding<FolioApiService>) linker.requestBinding("members/de.gartatix.sonntag.and.jsapi.FolioApiService", ReadingApi.class, false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(folioViewModel);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ReadingApi get() {
    // The instance is constructed with the view model and gets its superclass members before
    // anyone else can see it.
    ReadingApi result = new ReadingApi(folioViewModel.get());
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * and all of its superclasses.
   */
  @Override
  public void injectMembers(ReadingApi object) {
    // ReadingApi has no @Inject fields of its own; only FolioApiService members are set.
    supertype.injectMembers(object);
  }

}
