/*
 * Lets Dagger 1 create DeviceApi. attach resolves bindings for DeviceUtils, NetworkUtils,
 * PurchasingServiceFactory and the members of JsApiService. getDependencies registers the three
 * constructor bindings apart from the members binding, and get constructs the instance from them
 * and then runs injectMembers. Because get and injectMembers read fields set in attach, the Linker
 * must attach this binding before it is used.
 */
package de.gartatix.sonntag.and.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.gartatix.sonntag.and.purchasing.PurchasingServiceFactory;
import de.gartatix.sonntag.and.utils.DeviceUtils;
import de.gartatix.sonntag.and.utils.NetworkUtils;

import java.util.Set;

import javax.inject.Provider;

public final class DeviceApi$$InjectAdapter extends Binding<DeviceApi> implements MembersInjector<DeviceApi>, Provider<DeviceApi> {
  private Binding<DeviceUtils> deviceUtils;
  private Binding<NetworkUtils> networkUtils;
  private Binding<PurchasingServiceFactory> purchasingServiceFactory;
  private Binding<JsApiService> supertype;

  public DeviceApi$$InjectAdapter() {
    // The true flag marks the binding as a singleton, consistent with @Singleton on DeviceApi.
    super("de.gartatix.sonntag.and.jsapi.DeviceApi", "members/de.gartatix.sonntag.and.jsapi.DeviceApi", true, DeviceApi.class);
  }

  @Override
  public void attach(Linker linker) {
    deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("de.gartatix.sonntag.and.utils.DeviceUtils", DeviceApi.class);
    networkUtils = (Binding<NetworkUtils>) linker.requestBinding("de.gartatix.sonntag.and.utils.NetworkUtils", DeviceApi.class);
    purchasingServiceFactory = (Binding<PurchasingServiceFactory>) linker.requestBinding("de.gartatix.sonntag.and.purchasing.PurchasingServiceFactory", DeviceApi.class);
    supertype = (Binding<JsApiService>) linker.requestBinding("members/de.gartatix.sonntag.and.jsapi.JsApiService", DeviceApi.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(deviceUtils);
    getBindings.add(networkUtils);
    getBindings.add(purchasingServiceFactory);
    injectMembersBindings.add(supertype);
  }

  @Override
  public DeviceApi get() {
    // The three values are passed in constructor order. Superclass injection follows construction,
    // so the JsApiService fields are set before the instance is returned.
    DeviceApi result = new DeviceApi(deviceUtils.get(), networkUtils.get(), purchasingServiceFactory.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(DeviceApi object) {
    supertype.injectMembers(object);
  }

}
