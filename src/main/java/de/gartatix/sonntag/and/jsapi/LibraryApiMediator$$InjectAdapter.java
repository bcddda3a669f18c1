/*
 * Dagger members injector for LibraryApiMediator. It links one binding per injected service plus
 * the JsApiMediator members binding, and reports them all as dependencies. On injection it sets
 * the eight service fields, then delegates to the superclass injector, which sets _threadUtils. It
 * provides no instances itself, since the mediator is built with a WebView.
 */
package de.gartatix.sonntag.and.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class LibraryApiMediator$$InjectAdapter extends Binding<LibraryApiMediator>
    implements MembersInjector<LibraryApiMediator> {
  private Binding<AuthenticationApi> _authenticationApi;
  private Binding<LibraryApi> _libraryApi;
  private Binding<TransactionApi> _transactionApi;
  private Binding<DialogApi> _dialogApi;
  private Binding<DeviceApi> _deviceApi;
  private Binding<SettingsApi> _settingsApi;
  private Binding<ConfigurationApi> _configurationApi;
  private Binding<AnalyticsApi> _analyticsApi;
  private Binding<JsApiMediator> supertype;

  public LibraryApiMediator$$InjectAdapter() {
    // A null provide key and a false singleton flag make this a members-only binding keyed by
    // 'members/...'.
    super(null, "members/de.gartatix.sonntag.and.jsapi.LibraryApiMediator", false, LibraryApiMediator.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    // Keys are fully qualified class names and must match the keys those services' adapters
    // register, such as LibraryApi's provide key.
    _authenticationApi = (Binding<AuthenticationApi>) linker.requestBinding("de.gartatix.sonntag.and.jsapi.AuthenticationApi", LibraryApiMediator.class);
    _libraryApi = (Binding<LibraryApi>) linker.requestBinding("de.gartatix.sonntag.and.jsapi.LibraryApi", LibraryApiMediator.class);
    _transactionApi = (Binding<TransactionApi>) linker.requestBinding("de.gartatix.sonntag.and.jsapi.TransactionApi", LibraryApiMediator.class);
    _dialogApi = (Binding<DialogApi>) linker.requestBinding("de.gartatix.sonntag.and.jsapi.DialogApi", LibraryApiMediator.class);
    _deviceApi = (Binding<DeviceApi>) linker.requestBinding("de.gartatix.sonntag.and.jsapi.DeviceApi", LibraryApiMediator.class);
    _settingsApi = (Binding<SettingsApi>) linker.requestBinding("de.gartatix.sonntag.and.jsapi.SettingsApi", LibraryApiMediator.class);
    _configurationApi = (Binding<ConfigurationApi>) linker.requestBinding("de.gartatix.sonntag.and.jsapi.ConfigurationApi", LibraryApiMediator.class);
    _analyticsApi = (Binding<AnalyticsApi>) linker.requestBinding("de.gartatix.sonntag.and.jsapi.AnalyticsApi", LibraryApiMediator.class);
    // The members/ key asks for the superclass injector rather than a provider. The false and true
    // arguments are the flags for whether it must have injections and whether it is a library
    // binding.
    supertype = (Binding<JsApiMediator>) linker.requestBinding("members/de.gartatix.sonntag.and.jsapi.JsApiMediator", LibraryApiMediator.class, false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All eight go in injectMembersBindings, not getBindings, because they feed fields rather than
    // a constructor.
    injectMembersBindings.add(_authenticationApi);
    injectMembersBindings.add(_libraryApi);
    injectMembersBindings.add(_transactionApi);
    injectMembersBindings.add(_dialogApi);
    injectMembersBindings.add(_deviceApi);
    injectMembersBindings.add(_settingsApi);
    injectMembersBindings.add(_configurationApi);
    injectMembersBindings.add(_analyticsApi);

    // the superclass binding comes last
    injectMembersBindings.add(supertype);
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * and all of its superclasses.
   */
  @Override
  public void injectMembers(LibraryApiMediator object) {
    // Each get() returns whatever its binding provides, which for singletons such as LibraryApi is
    // the same instance each time.
    object._authenticationApi = _authenticationApi.get();
    object._libraryApi = _libraryApi.get();
    object._transactionApi = _transactionApi.get();
    object._dialogApi = _dialogApi.get();
    object._deviceApi = _deviceApi.get();
    object._settingsApi = _settingsApi.get();
    object._configurationApi = _configurationApi.get();
    object._analyticsApi = _analyticsApi.get();

    // superclass members are injected last
    supertype.injectMembers(object);
  }

}
