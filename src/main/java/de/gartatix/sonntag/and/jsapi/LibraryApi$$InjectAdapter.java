package de.gartatix.sonntag.and.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.gartatix.sonntag.and.library.model.LibraryModel;

import java.util.Set;

import javax.inject.Provider;

public final class LibraryApi$$InjectAdapter extends Binding<LibraryApi>
    implements MembersInjector<LibraryApi>, Provider<LibraryApi> {
  private Binding<LibraryModel> libraryModel;
  private Binding<FolioApiService> supertype;

  public LibraryApi$$InjectAdapter() {
    super("de.gartatix.sonntag.and.jsapi.LibraryApi", "members/de.gartatix.sonntag.and.jsapi.LibraryApi", true, LibraryApi.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    libraryModel = (Binding<LibraryModel>) linker.requestBinding("de.gartatix.sonntag.and.library.model.LibraryModel", LibraryApi.class);
    // FolioApiService members are filled through that type's members binding.
    supertype = (Binding<FolioApiService>) linker.requestBinding("members/de.gartatix.sonntag.and.jsapi.FolioApiService", LibraryApi.class, false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(libraryModel);
    injectMembersBindings.add(supertype);
  }

  @Override
  public LibraryApi get() {
    // The instance is constructed with the model binding and gets its superclass members before it
    // is returned.
    LibraryApi result = new LibraryApi(libraryModel.get());
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * and all of its superclasses.
   */
  @Override
  public void injectMembers(LibraryApi object) {
    // LibraryApi declares no @Inject fields, so only FolioApiService members are set here.
    supertype.injectMembers(object);
  }

}
