/*
 * Builds SignOut instances and fills their injected fields for the dependency-injection framework.
 * attach must run first: it resolves one binding for each of the six fields SignOut declares, plus
 * a members binding for the Operation superclass. getDependencies reports these bindings to the
 * framework. get creates the object with the no-argument constructor and hands it to
 * injectMembers, which copies each resolved value into the package-visible fields and then lets
 * the superclass binding fill Operation's own members.
 */
package de.gartatix.sonntag.and.library.operation;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.gartatix.sonntag.and.auth.AuthenticationProvider;
import de.gartatix.sonntag.and.configuration.SettingsService;
import de.gartatix.sonntag.and.entitlement.EntitlementService;
import de.gartatix.sonntag.and.library.model.LibraryModel;
import de.gartatix.sonntag.and.persistence.PersistenceManager;
import de.gartatix.sonntag.and.utils.NetworkUtils;

import java.util.Set;

import javax.inject.Provider;

public final class SignOut$$InjectAdapter extends Binding<SignOut> implements MembersInjector<SignOut>, Provider<SignOut> {
  /**
   * Each field stays null until attach runs, so calling get or injectMembers before linking would
   * fail with a NullPointerException.
   */
  private Binding<AuthenticationProvider> _authenticationProvider;
  private Binding<EntitlementService> _entitlementService;
  private Binding<LibraryModel> _libraryModel;
  private Binding<NetworkUtils> _networkUtils;
  private Binding<PersistenceManager> _persistenceManager;
  private Binding<SettingsService> _settingsService;
  /**
   * Members-only binding for Operation, used so that fields declared on the superclass are
   * injected as well as SignOut's own.
   */
  private Binding<Operation> supertype;

  public SignOut$$InjectAdapter() {
    // Passes the provide key (the class name), the members key (the "members/" prefix), false for
    // the singleton flag, and the class that requires the binding, so each get call creates a new
    // SignOut.
    super("de.gartatix.sonntag.and.library.operation.SignOut", "members/de.gartatix.sonntag.and.library.operation.SignOut", false, SignOut.class);
  }

  /**
   * Used internally by the framework, not intended for direct programmatic use.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // The string keys must match the fully qualified type names, because the linker finds bindings
    // by key and not by Class object.
    _authenticationProvider = (Binding<AuthenticationProvider>) linker.requestBinding("de.gartatix.sonntag.and.auth.AuthenticationProvider", SignOut.class);
    _entitlementService = (Binding<EntitlementService>) linker.requestBinding("de.gartatix.sonntag.and.entitlement.EntitlementService", SignOut.class);
    _libraryModel = (Binding<LibraryModel>) linker.requestBinding("de.gartatix.sonntag.and.library.model.LibraryModel", SignOut.class);
    _networkUtils = (Binding<NetworkUtils>) linker.requestBinding("de.gartatix.sonntag.and.utils.NetworkUtils", SignOut.class);
    _persistenceManager = (Binding<PersistenceManager>) linker.requestBinding("de.gartatix.sonntag.and.persistence.PersistenceManager", SignOut.class);
    _settingsService = (Binding<SettingsService>) linker.requestBinding("de.gartatix.sonntag.and.configuration.SettingsService", SignOut.class);
    // The two extra flags differ from the other requests; the key uses the "members/" form because
    // only injection into an existing object is needed, not construction of an Operation.
    supertype = (Binding<Operation>) linker.requestBinding("members/de.gartatix.sonntag.and.library.operation.Operation", SignOut.class, false, true);
  }

  /**
   * Used internally by the framework, not intended for direct programmatic use.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding goes into the members set and none into the get set, since the constructor
    // takes no arguments and all dependencies arrive through field injection.
    injectMembersBindings.add(_authenticationProvider);
    injectMembersBindings.add(_entitlementService);
    injectMembersBindings.add(_libraryModel);
    injectMembersBindings.add(_networkUtils);
    injectMembersBindings.add(_persistenceManager);
    injectMembersBindings.add(_settingsService);
    injectMembersBindings.add(supertype);
  }

  /**
   * Used internally by the framework, not intended for direct programmatic use.
   */
  @Override
  public SignOut get() {
    SignOut result = new SignOut();
    // Construction and injection are separate steps, so the fields are still null while the
    // constructor runs.
    injectMembers(result);
    return result;
  }

  /**
   * Used internally by the framework, not intended for direct programmatic use.
   */
  @Override
  public void injectMembers(SignOut object) {
    object._authenticationProvider = _authenticationProvider.get();
    object._entitlementService = _entitlementService.get();
    object._libraryModel = _libraryModel.get();
    object._networkUtils = _networkUtils.get();
    object._persistenceManager = _persistenceManager.get();
    object._settingsService = _settingsService.get();
    // The superclass members are injected after SignOut's own six fields.
    supertype.injectMembers(object);
  }

}
