/*
 * Dagger binding for SettingsApi, which can both build instances and inject members. attach looks
 * up the TrackerService binding and the JsApiService member injector. get then constructs
 * SettingsApi with the tracker and runs member injection on the result.
 */
package de.gartatix.sonntag.and.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.gartatix.sonntag.and.analytics.TrackerService;

import java.util.Set;

import javax.inject.Provider;

public final class SettingsApi$$InjectAdapter extends Binding<SettingsApi> implements MembersInjector<SettingsApi>, Provider<SettingsApi> {
  private Binding<TrackerService> trackerService;
  private Binding<JsApiService> supertype;

  public SettingsApi$$InjectAdapter() {
    // Both keys are set, so the graph can provide SettingsApi directly through its @Inject
    // constructor.
    super("de.gartatix.sonntag.and.jsapi.SettingsApi", "members/de.gartatix.sonntag.and.jsapi.SettingsApi", false, SettingsApi.class);
  }

  @Override @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    trackerService = (Binding<TrackerService>) linker.requestBinding("de.gartatix.sonntag.and.analytics.TrackerService", SettingsApi.class);
    supertype = (Binding<JsApiService>) linker.requestBinding("members/de.gartatix.sonntag.and.jsapi.JsApiService", SettingsApi.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The tracker is a constructor argument, so it goes into getBindings. The superclass injector
    // only fills fields, so it goes into the members set.
    getBindings.add(trackerService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SettingsApi get() {
    SettingsApi result = new SettingsApi(trackerService.get());
    // Construction and field injection happen together here, so any SettingsApi obtained from the
    // graph also has its inherited JsApiService fields filled.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SettingsApi object) {
    // SettingsApi declares no @Inject fields of its own, so member injection is only the
    // superclass step.
    supertype.injectMembers(object);
  }
}
