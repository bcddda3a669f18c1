/*
 * Dagger member injector for ReadingApiMediator: it fills the seven injected service fields and
 * then runs the JsApiMediator member injection. The linker first calls attach, which looks up one
 * binding per field by key. getDependencies then reports those bindings so they are linked before
 * use. injectMembers comes last and copies each binding's instance into the object.
 */
package de.gartatix.sonntag.and.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class ReadingApiMediator$$InjectAdapter extends Binding<ReadingApiMediator> implements MembersInjector<ReadingApiMediator> {
  private Binding<TransactionApi> _transactionApi;
  private Binding<DialogApi> _dialogApi;
  private Binding<DeviceApi> _deviceApi;
  private Binding<ConfigurationApi> _configurationApi;
  private Binding<AnalyticsApi> _analyticsApi;
  private Binding<ReadingApi> _readingApi;
  private Binding<FolioDataApi> _folioDataApi;
  private Binding<JsApiMediator> supertype;

  public ReadingApiMediator$$InjectAdapter() {
    // The provide key is null, so this adapter only injects members and never builds a
    // ReadingApiMediator; the mediator's constructor needs a WebView, which the graph does not
    // supply.
    super(null, "members/de.gartatix.sonntag.and.jsapi.ReadingApiMediator", false, ReadingApiMediator.class);
  }

  @Override @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    _transactionApi = (Binding<TransactionApi>) linker.requestBinding("de.gartatix.sonntag.and.jsapi.TransactionApi", ReadingApiMediator.class);
    _dialogApi = (Binding<DialogApi>) linker.requestBinding("de.gartatix.sonntag.and.jsapi.DialogApi", ReadingApiMediator.class);
    _deviceApi = (Binding<DeviceApi>) linker.requestBinding("de.gartatix.sonntag.and.jsapi.DeviceApi", ReadingApiMediator.class);
    _configurationApi = (Binding<ConfigurationApi>) linker.requestBinding("de.gartatix.sonntag.and.jsapi.ConfigurationApi", ReadingApiMediator.class);
    _analyticsApi = (Binding<AnalyticsApi>) linker.requestBinding("de.gartatix.sonntag.and.jsapi.AnalyticsApi", ReadingApiMediator.class);
    _readingApi = (Binding<ReadingApi>) linker.requestBinding("de.gartatix.sonntag.and.jsapi.ReadingApi", ReadingApiMediator.class);
    _folioDataApi = (Binding<FolioDataApi>) linker.requestBinding("de.gartatix.sonntag.and.jsapi.FolioDataApi", ReadingApiMediator.class);
    // The "members/" key asks for the superclass's field injector rather than a provider of
    // JsApiMediator, so inherited @Inject fields are filled in too.
    supertype = (Binding<JsApiMediator>) linker.requestBinding("members/de.gartatix.sonntag.and.jsapi.JsApiMediator", ReadingApiMediator.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency goes into the members set because each one is a field, and none is a
    // constructor argument.
    injectMembersBindings.add(_transactionApi);
    injectMembersBindings.add(_dialogApi);
    injectMembersBindings.add(_deviceApi);
    injectMembersBindings.add(_configurationApi);
    injectMembersBindings.add(_analyticsApi);
    injectMembersBindings.add(_readingApi);
    injectMembersBindings.add(_folioDataApi);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(ReadingApiMediator object) {
    object._transactionApi = _transactionApi.get();
    object._dialogApi = _dialogApi.get();
    object._deviceApi = _deviceApi.get();
    object._configurationApi = _configurationApi.get();
    object._analyticsApi = _analyticsApi.get();
    object._readingApi = _readingApi.get();
    object._folioDataApi = _folioDataApi.get();
    // Runs after this class's fields are set, so the superclass injection sees a mediator whose
    // own services are already in place.
    supertype.injectMembers(object);
  }
}
