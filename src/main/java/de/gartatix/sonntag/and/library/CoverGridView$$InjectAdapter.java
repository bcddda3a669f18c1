/*
 * Dagger member injector for CoverGridView: it fills the device, settings, library model and asset
 * helper fields from the graph. attach looks up each binding by key, and getDependencies lists
 * them all as member dependencies. injectMembers copies their instances into the view, which the
 * view's constructors call through the application graph.
 */
package de.gartatix.sonntag.and.library;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.gartatix.sonntag.and.configuration.SettingsService;
import de.gartatix.sonntag.and.library.model.LibraryModel;
import de.gartatix.sonntag.and.utils.AssetUtils;
import de.gartatix.sonntag.and.utils.DeviceUtils;

import java.util.Set;

public final class CoverGridView$$InjectAdapter extends Binding<CoverGridView> implements MembersInjector<CoverGridView> {
  private Binding<DeviceUtils> _deviceUtils;
  private Binding<SettingsService> _settingsService;
  private Binding<LibraryModel> _libraryModel;
  private Binding<AssetUtils> _assetUtils;

  public CoverGridView$$InjectAdapter() {
    // The provide key is null: the view is created by layout inflation, so Dagger only fills its
    // fields and never constructs it.
    super(null, "members/de.gartatix.sonntag.and.library.CoverGridView", false, CoverGridView.class);
  }

  @Override @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    _deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("de.gartatix.sonntag.and.utils.DeviceUtils", CoverGridView.class);
    _settingsService = (Binding<SettingsService>) linker.requestBinding("de.gartatix.sonntag.and.configuration.SettingsService", CoverGridView.class);
    _libraryModel = (Binding<LibraryModel>) linker.requestBinding("de.gartatix.sonntag.and.library.model.LibraryModel", CoverGridView.class);
    _assetUtils = (Binding<AssetUtils>) linker.requestBinding("de.gartatix.sonntag.and.utils.AssetUtils", CoverGridView.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_deviceUtils);
    injectMembersBindings.add(_settingsService);
    injectMembersBindings.add(_libraryModel);
    injectMembersBindings.add(_assetUtils);
  }

  @Override
  public void injectMembers(CoverGridView object) {
    object._deviceUtils = _deviceUtils.get();
    object._settingsService = _settingsService.get();
    object._libraryModel = _libraryModel.get();
    // No superclass injector is requested, so only these four fields are set.
    object._assetUtils = _assetUtils.get();
  }
}
