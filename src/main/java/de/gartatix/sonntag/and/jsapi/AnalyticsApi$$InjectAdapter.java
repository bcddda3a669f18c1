/*
 * Lets Dagger 1 build AnalyticsApi. attach resolves the TrackerService binding and the
 * members-only binding of JsApiService from the Linker. get constructs AnalyticsApi with the
 * tracker, then runs injectMembers, which hands field injection to the JsApiService binding.
 * attach must run before get or injectMembers, since both read the bindings it sets.
 */
package de.gartatix.sonntag.and.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.gartatix.sonntag.and.analytics.TrackerService;

import java.util.Set;

import javax.inject.Provider;

public final class AnalyticsApi$$InjectAdapter extends Binding<AnalyticsApi> implements MembersInjector<AnalyticsApi>, Provider<AnalyticsApi> {
  private Binding<TrackerService> trackerService;
  private Binding<JsApiService> supertype;

  public AnalyticsApi$$InjectAdapter() {
    // The true flag marks the binding as a singleton, matching the @Singleton on AnalyticsApi.
    super("de.gartatix.sonntag.and.jsapi.AnalyticsApi", "members/de.gartatix.sonntag.and.jsapi.AnalyticsApi", true, AnalyticsApi.class);
  }

  @Override
  public void attach(Linker linker) {
    trackerService = (Binding<TrackerService>) linker.requestBinding("de.gartatix.sonntag.and.analytics.TrackerService", AnalyticsApi.class);
    supertype = (Binding<JsApiService>) linker.requestBinding("members/de.gartatix.sonntag.and.jsapi.JsApiService", AnalyticsApi.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(trackerService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public AnalyticsApi get() {
    AnalyticsApi result = new AnalyticsApi(trackerService.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AnalyticsApi object) {
    supertype.injectMembers(object);
  }

}
