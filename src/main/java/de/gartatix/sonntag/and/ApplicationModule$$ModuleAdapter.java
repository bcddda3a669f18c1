/*
 * Registers twelve Dagger 1 provider bindings for ApplicationModule with the object graph, each
 * keyed by a fully qualified type name, and declares which classes the graph may members-inject or
 * statically inject. getBindings creates one adapter per @Provides method and stores it in the
 * supplied map, and each adapter's get() calls the matching method on the module instance held by
 * the base class. Adapters whose provider methods take parameters first receive attach() from the
 * Linker, which looks up the binding for that parameter. They then report it through
 * getDependencies so the graph can validate it. get() on those adapters depends on attach() having
 * run, because their dependency field is assigned only there.
 */
package de.gartatix.sonntag.and;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import com.nostra13.universalimageloader.core.ImageLoader;

import dagger.ObjectGraph;
import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;

import de.gartatix.sonntag.and.auth.AuthenticationProvider;
import de.gartatix.sonntag.and.configuration.SettingsService;
import de.gartatix.sonntag.and.content.overlays.AnimatorSetFactory;
import de.gartatix.sonntag.and.library.operation.DownloadManager;
import de.gartatix.sonntag.and.persistence.ApplicationOpenHelper;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Provider;

/**
 * Describes ApplicationModule to the graph at runtime: the base class keeps the entry-point keys,
 * the static-injection classes, the flags and the module instance, and this subclass supplies the
 * concrete bindings.
 */
public final class ApplicationModule$$ModuleAdapter extends ModuleAdapter<ApplicationModule> {
  /**
   * Members-injection keys, each "members/" followed by a binary class name, with '$' marking
   * nested classes; they name the types the graph accepts as entry points, and ObjectGraph.inject
   * rejects at runtime a type whose key is absent.
   */
  private static final String[] INJECTS = { "members/de.gartatix.sonntag.and.utils.ActivityLifecycleService", "members/de.gartatix.sonntag.and.utils.AlertUtils", "members/de.gartatix.sonntag.and.analytics.AnalyticsAppStartCloseMonitor", "members/de.gartatix.sonntag.and.jsapi.AnalyticsApi", "members/de.gartatix.sonntag.and.analytics.AnalyticsFolioController", "members/de.gartatix.sonntag.and.analytics.AnalyticsOverlayTrackingMonitor", "members/de.gartatix.sonntag.and.persistence.ApplicationOpenHelper", "members/de.gartatix.sonntag.and.model.Article", "members/de.gartatix.sonntag.and.folioview.controller.ArticleContentViewController", "members/de.gartatix.sonntag.and.folioview.view.ArticleInfoView", "members/de.gartatix.sonntag.and.library.operation.ArticleParse", "members/de.gartatix.sonntag.and.folioview.controller.ArticleViewController", "members/de.gartatix.sonntag.and.content.AssetView", "members/de.gartatix.sonntag.and.auth.AuthenticationFragment", "members/de.gartatix.sonntag.and.auth.AuthenticationHandler", "members/de.gartatix.sonntag.and.auth.AuthenticationHandlerFactory", "members/de.gartatix.sonntag.and.auth.AuthProgressDialogFactory", "members/de.gartatix.sonntag.and.content.overlays.BackgroundAudioService", "members/de.gartatix.sonntag.and.utils.concurrent.BackgroundExecutor", "members/de.gartatix.sonntag.and.image.BitmapFactory", "members/de.gartatix.sonntag.and.image.BitmapPool", "members/de.gartatix.sonntag.and.utils.BitmapUtils", "members/de.gartatix.sonntag.and.content.overlays.ButtonOverlayView", "members/de.gartatix.sonntag.and.configuration.SettingsService", "members/de.gartatix.sonntag.and.content.ContentFactory", "members/de.gartatix.sonntag.and.content.delegates.ContentLifecycleDelegateFactory", "members/de.gartatix.sonntag.and.folioview.model.ContentViewModel", "members/de.gartatix.sonntag.and.library.CoverGridView", "members/de.gartatix.sonntag.and.library.CoverView", "members/de.gartatix.sonntag.and.content.overlays.CrossfadeOverlayView", "members/de.gartatix.sonntag.and.content.CrossfadeView", "members/de.gartatix.sonntag.and.content.overlays.CustomVideoControls", "members/de.gartatix.sonntag.and.content.overlays.CustomVideoView", "members/de.gartatix.sonntag.and.jsapi.DeviceApi", "members/de.gartatix.sonntag.and.jsapi.ConfigurationApi", "members/de.gartatix.sonntag.and.utils.DeviceUtils", "members/de.gartatix.sonntag.and.jsapi.DialogApi", "members/de.gartatix.sonntag.and.entitlement.DirectEntitlementParser", "members/de.gartatix.sonntag.and.entitlement.DirectEntitlementService", "members/de.gartatix.sonntag.and.distribution.DistributionService", "members/de.gartatix.sonntag.and.webview.DpsAbstractWebView", "members/de.gartatix.sonntag.and.webview.DpsWebViewClient", "members/de.gartatix.sonntag.and.webview.DpsWebViewGestureListener", "members/de.gartatix.sonntag.and.webview.DpsWebViewJavascriptInterface", "members/de.gartatix.sonntag.and.library.EntitlementBannerView", "members/de.gartatix.sonntag.and.entitlement.EntitlementService", "members/de.gartatix.sonntag.and.entitlement.EntitlementXmlParser", "members/de.gartatix.sonntag.and.utils.ExternalIntentHandler", "members/de.gartatix.sonntag.and.utils.FileUtils", "members/de.gartatix.sonntag.and.model.Folio", "members/de.gartatix.sonntag.and.folioview.FolioActivity", "members/de.gartatix.sonntag.and.library.operation.FolioArchive", "members/de.gartatix.sonntag.and.utils.FolioDescriptorUtils", "members/de.gartatix.sonntag.and.model.FolioFactory", "members/de.gartatix.sonntag.and.jsapi.FolioDataApi", "members/de.gartatix.sonntag.and.library.operation.FolioDownload", "members/de.gartatix.sonntag.and.library.FolioOpenController", "members/de.gartatix.sonntag.and.library.operation.FolioParse", "members/de.gartatix.sonntag.and.library.preview.FolioPreviewProvider", "members/de.gartatix.sonntag.and.library.preview.FolioPreviewProviderDependencyFactory", "members/de.gartatix.sonntag.and.library.operation.FolioPurchase", "members/de.gartatix.sonntag.and.library.operation.FolioUpdate", "members/de.gartatix.sonntag.and.folioview.controller.FolioViewController", "members/de.gartatix.sonntag.and.folioview.model.FolioViewModel", "members/de.gartatix.sonntag.and.folioview.controller.FolioViewUtils", "members/de.gartatix.sonntag.and.foliomodel.parser.FolioXmlReader", "members/de.gartatix.sonntag.and.library.operation.GetFolioInfo", "members/de.gartatix.sonntag.and.content.overlays.FullscreenCustomVideoControls", "members/de.gartatix.sonntag.and.content.overlays.FullscreenVideoActivity", "members/de.gartatix.sonntag.and.HtmlLibraryFragment", "members/de.gartatix.sonntag.and.library.HtmlLibraryView", "members/de.gartatix.sonntag.and.content.HtmlAssetView", "members/de.gartatix.sonntag.and.net.HttpUrlConnectionFactory", "members/de.gartatix.sonntag.and.utils.HttpUtils", "members/de.gartatix.sonntag.and.content.overlays.ImageOverlayView", "members/de.gartatix.sonntag.and.content.overlays.ImagePanOverlayView", "members/de.gartatix.sonntag.and.content.overlays.ImageSequenceOverlayView", "members/de.gartatix.sonntag.and.webview.JavascriptEventToViewerGesture", "members/de.gartatix.sonntag.and.jsapi.JsApiMediator", "members/de.gartatix.sonntag.and.utils.JsonUtils", "members/de.gartatix.sonntag.and.LibraryActivity", "members/de.gartatix.sonntag.and.jsapi.LibraryApi", "members/de.gartatix.sonntag.and.jsapi.LibraryApiMediator", "members/de.gartatix.sonntag.and.library.model.LibraryModel", "members/de.gartatix.sonntag.and.library.operation.LibraryUpdate", "members/de.gartatix.sonntag.and.library.model.LibraryViewModel", "members/de.gartatix.sonntag.and.library.operation.LoadPreview", "members/de.gartatix.sonntag.and.logging.LoggingService", "members/de.gartatix.sonntag.and.content.MediaPlaybackManager", "members/de.gartatix.sonntag.and.utils.MediaUtils", "members/de.gartatix.sonntag.and.content.MemoryManager", "members/de.gartatix.sonntag.and.persistence.ModelObjectCache", "members/de.gartatix.sonntag.and.content.overlays.MultiStateOverlayView", "members/de.gartatix.sonntag.and.NativeLibraryFragment", "members/de.gartatix.sonntag.and.folioview.controller.NavigationController", "members/de.gartatix.sonntag.and.utils.NetworkUtils", "members/de.gartatix.sonntag.and.utils.NotificationHelper", "members/de.gartatix.sonntag.and.analytics.OmnitureTracker", "members/de.gartatix.sonntag.and.library.operation.OperationFactory", "members/de.gartatix.sonntag.and.library.operation.OperationManager", "members/de.gartatix.sonntag.and.model.OtherFolioPart", "members/de.gartatix.sonntag.and.content.overlays.binding.OverlayActionTasks$OpenLinkActionTask", "members/de.gartatix.sonntag.and.content.overlays.binding.OverlayActionTasks$ParallelActionTask", "members/de.gartatix.sonntag.and.content.overlays.binding.OverlayBindingActionService", "members/de.gartatix.sonntag.and.analytics.overlays.OverlayStartTracker", "members/de.gartatix.sonntag.and.analytics.overlays.OverlayTracker", "members/de.gartatix.sonntag.and.library.operation.PartDownload", "members/de.gartatix.sonntag.and.pdf.PdfManager", "members/de.gartatix.sonntag.and.persistence.PersistenceManager", "members/de.gartatix.sonntag.and.library.operation.PersistenceUtils", "members/de.gartatix.sonntag.and.library.PreviewCachingStrategyFactory", "members/de.gartatix.sonntag.and.utils.PreferencesService", "members/de.gartatix.sonntag.and.purchasing.PurchasingServiceFactory", "members/de.gartatix.sonntag.and.jsapi.ReadingApi", "members/de.gartatix.sonntag.and.jsapi.ReadingApiMediator", "members/de.gartatix.sonntag.and.library.operation.RegisterReceipt", "members/de.gartatix.sonntag.and.content.RendererFactory", "members/de.gartatix.sonntag.and.utils.RenditionUtils", "members/de.gartatix.sonntag.and.content.overlays.ScrollableFrameOverlayView", "members/de.gartatix.sonntag.and.utils.factories.ScrollerFactory", "members/de.gartatix.sonntag.and.folioview.view.ScrollView2D", "members/de.gartatix.sonntag.and.placeholder.SdcardBrowserActivity", "members/com.adobe.dps.sdk.ViewerSdkService$SdkBinder", "members/de.gartatix.sonntag.and.model.Section", "members/de.gartatix.sonntag.and.library.operation.SectionDownload", "members/de.gartatix.sonntag.and.library.operation.SectionUpdate", "members/de.gartatix.sonntag.and.library.settings.SettingsActivity", "members/de.gartatix.sonntag.and.jsapi.SettingsApi", "members/de.gartatix.sonntag.and.library.settings.SettingsFragment", "members/de.gartatix.sonntag.and.utils.SharedPreferencesFactory", "members/de.gartatix.sonntag.and.signal.SignalFactory", "members/de.gartatix.sonntag.and.library.operation.SignIn", "members/de.gartatix.sonntag.and.library.operation.SignOut", "members/de.gartatix.sonntag.and.utils.StorageLocation", "members/de.gartatix.sonntag.and.utils.StorageLocationFactory", "members/de.gartatix.sonntag.and.library.settings.StorageSelectorFragment", "members/com.nostra13.universalimageloader.utils.StorageUtils", "members/de.gartatix.sonntag.and.webview.InAppBrowserFragment", "members/de.gartatix.sonntag.and.content.overlays.SlideshowAnimator", "members/de.gartatix.sonntag.and.library.operation.StackDownloadManager", "members/de.gartatix.sonntag.and.utils.factories.StreamFactory", "members/de.gartatix.sonntag.and.model.Subscription", "members/de.gartatix.sonntag.and.library.operation.Subscribe", "members/de.gartatix.sonntag.and.jsapi.TransactionApi", "members/de.gartatix.sonntag.and.utils.concurrent.ThreadUtils", "members/de.gartatix.sonntag.and.folioview.toc.TocListAdapter", "members/de.gartatix.sonntag.and.folioview.toc.TocListView", "members/de.gartatix.sonntag.and.folioview.toc.TocListItemView", "members/de.gartatix.sonntag.and.analytics.TrackerService", "members/de.gartatix.sonntag.and.analytics.TrackerServiceUtils", "members/android.support.v4.util.TimeUtils", "members/de.gartatix.sonntag.and.persistence.UpgradeHelper", "members/de.gartatix.sonntag.and.analytics.overlays.VideoOverlayTracker", "members/de.gartatix.sonntag.and.content.overlays.VideoOverlayView", "members/de.gartatix.sonntag.and.folioview.model.VideoOverlayViewModel", "members/de.gartatix.sonntag.and.folioview.controller.ViewControllerFactory", "members/com.adobe.dps.sdk.ViewerSdkService", "members/de.gartatix.sonntag.and.utils.factories.ViewFactory", "members/de.gartatix.sonntag.and.library.operation.ViewFolio", "members/de.gartatix.sonntag.and.content.overlays.web.WebOverlayView", "members/de.gartatix.sonntag.and.WebViewActivity", "members/de.gartatix.sonntag.and.web.WebViewUtils" };
  /**
   * Classes whose static fields the graph fills when injectStatics() is called on it.
   */
  private static final Class<?>[] STATIC_INJECTIONS = { de.gartatix.sonntag.and.image.BitmapFactory.class, de.gartatix.sonntag.and.library.operation.BaseFolioDownload.class, de.gartatix.sonntag.and.model.Folio.class, de.gartatix.sonntag.and.signal.collection.SignalingHashMap.class };
  /**
   * No other modules are included, so every key these bindings request has to be bound here or by
   * another module given to the same graph.
   */
  private static final Class<?>[] INCLUDES = {
  };

  /**
   * overrides=false means these bindings may not replace others under the same key; complete=true
   * marks the module as expected to satisfy its own dependencies; library=true keeps bindings that
   * nothing uses from being reported.
   */
  public ApplicationModule$$ModuleAdapter() {
    super(INJECTS, STATIC_INJECTIONS, false /* overrides */, INCLUDES, true /* complete */, true /* library */);
  }

  /**
   * Uses the no-argument constructor, so the application field inside the new module stays
   * unassigned.
   */
  @Override protected ApplicationModule newModule() {
    return new ApplicationModule();
  }

  @Override public void getBindings(Map<String, Binding<?>> map) {
    // Application, MainApplication and Context are three separate keys, and their module methods
    // all return the same stored application object.
    map.put("android.app.Application", new ProvideApplicationProvidesAdapter(module));
    map.put("de.gartatix.sonntag.and.MainApplication", new ProvideMainApplicationProvidesAdapter(module));
    map.put("android.content.Context", new ProvideContextProvidesAdapter(module));
    map.put("dagger.ObjectGraph", new ProvideGraphProvidesAdapter(module));
    map.put("android.content.res.Resources", new ProvideResourcesProvidesAdapter(module));
    map.put("de.gartatix.sonntag.and.persistence.ApplicationOpenHelper", new ProvidesApplicationOpenHelperProvidesAdapter(module));
    map.put("de.gartatix.sonntag.and.library.operation.DownloadManager", new ProvideDownloadManagerProvidesAdapter(module));
    map.put("de.gartatix.sonntag.and.content.overlays.AnimatorSetFactory", new ProvideAnimatorSetFactoryProvidesAdapter(module));
    map.put("android.net.ConnectivityManager", new ProvideConnectivityManagerProvidesAdapter(module));
    map.put("de.gartatix.sonntag.and.auth.AuthenticationProvider", new ProvideAuthenticationProviderProvidesAdapter(module));
    map.put("com.nostra13.universalimageloader.core.ImageLoader", new ProvideImageLoaderProvidesAdapter(module));
    map.put("java.util.concurrent.ScheduledExecutorService", new ProvideScheduledExecutorProvidesAdapter(module));
  }

  /**
   * @see de.gartatix.sonntag.and.ApplicationModule#provideScheduledExecutor()
   */
  public static final class ProvideScheduledExecutorProvidesAdapter extends Binding<ScheduledExecutorService> implements Provider<ScheduledExecutorService> {
    /**
     * Module whose provideScheduledExecutor() produces the value; the adapter keeps no other
     * state.
     */
    private final ApplicationModule module;

    public ProvideScheduledExecutorProvidesAdapter(ApplicationModule module) {
      // The arguments are the provide key, no members key because the adapter only provides and
      // never injects fields, singleton=true so the graph caches the first result of get(), and a
      // description of the requiring method that appears in error messages.
      super("java.util.concurrent.ScheduledExecutorService", null, true, "de.gartatix.sonntag.and.ApplicationModule.provideScheduledExecutor()");
      this.module = module;
      // Library bindings are not reported when the graph checks for bindings that nothing depends
      // on.
      setLibrary(true);
    }

    @Override
    public ScheduledExecutorService get() {
      // Each module call creates a new thread pool; only the singleton flag above keeps the graph
      // to one executor.
      return module.provideScheduledExecutor();
    }
  }

  /**
   * @see de.gartatix.sonntag.and.ApplicationModule#provideImageLoader()
   */
  public static final class ProvideImageLoaderProvidesAdapter extends Binding<ImageLoader> implements Provider<ImageLoader> {
    private final ApplicationModule module;

    public ProvideImageLoaderProvidesAdapter(ApplicationModule module) {
      // Singleton as well, which matters because the module method initializes the global
      // ImageLoader each time it is called.
      super("com.nostra13.universalimageloader.core.ImageLoader", null, true, "de.gartatix.sonntag.and.ApplicationModule.provideImageLoader()");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ImageLoader get() {
      return module.provideImageLoader();
    }
  }

  /**
   * @see de.gartatix.sonntag.and.ApplicationModule#provideAuthenticationProvider(SettingsService)
   */
  public static final class ProvideAuthenticationProviderProvidesAdapter extends Binding<AuthenticationProvider> implements Provider<AuthenticationProvider> {
    private final ApplicationModule module;

    /**
     * Binding for SettingsService, assigned in attach(); until then it is null, so get() must not
     * run before linking.
     */
    private Binding<SettingsService> settingsService;

    public ProvideAuthenticationProviderProvidesAdapter(ApplicationModule module) {
      super("de.gartatix.sonntag.and.auth.AuthenticationProvider", null, true, "de.gartatix.sonntag.and.ApplicationModule.provideAuthenticationProvider()");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Requests the binding by its type-name key and names ApplicationModule as the requester,
      // which is what error messages show if no module binds SettingsService.
      settingsService = (Binding<SettingsService>) linker.requestBinding("de.gartatix.sonntag.and.configuration.SettingsService", ApplicationModule.class);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Declares SettingsService as a provision dependency so validation can confirm that it is
      // bound and detect cycles; the members set stays empty because this adapter injects no
      // fields.
      getBindings.add(settingsService);
    }

    @Override
    public AuthenticationProvider get() {
      // Resolves SettingsService first and passes it to the module, which uses one flag in it to
      // choose the authentication source.
      return module.provideAuthenticationProvider(settingsService.get());
    }
  }

  /**
   * @see de.gartatix.sonntag.and.ApplicationModule#provideConnectivityManager()
   */
  public static final class ProvideConnectivityManagerProvidesAdapter extends Binding<ConnectivityManager> implements Provider<ConnectivityManager> {
    private final ApplicationModule module;

    public ProvideConnectivityManagerProvidesAdapter(ApplicationModule module) {
      // Singleton binding, so the system service lookup happens once per graph.
      super("android.net.ConnectivityManager", null, true, "de.gartatix.sonntag.and.ApplicationModule.provideConnectivityManager()");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ConnectivityManager get() {
      return module.provideConnectivityManager();
    }
  }

  /**
   * @see de.gartatix.sonntag.and.ApplicationModule#provideAnimatorSetFactory()
   */
  public static final class ProvideAnimatorSetFactoryProvidesAdapter extends Binding<AnimatorSetFactory> implements Provider<AnimatorSetFactory> {
    private final ApplicationModule module;

    public ProvideAnimatorSetFactoryProvidesAdapter(ApplicationModule module) {
      // Singleton binding, so every class that requests AnimatorSetFactory shares one instance.
      super("de.gartatix.sonntag.and.content.overlays.AnimatorSetFactory", null, true, "de.gartatix.sonntag.and.ApplicationModule.provideAnimatorSetFactory()");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public AnimatorSetFactory get() {
      return module.provideAnimatorSetFactory();
    }
  }

  /**
   * @see de.gartatix.sonntag.and.ApplicationModule#provideDownloadManager()
   */
  public static final class ProvideDownloadManagerProvidesAdapter extends Binding<DownloadManager> implements Provider<DownloadManager> {
    private final ApplicationModule module;

    public ProvideDownloadManagerProvidesAdapter(ApplicationModule module) {
      // Singleton binding, so every requester of DownloadManager shares the single instance that
      // the module builds.
      super("de.gartatix.sonntag.and.library.operation.DownloadManager", null, true, "de.gartatix.sonntag.and.ApplicationModule.provideDownloadManager()");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public DownloadManager get() {
      return module.provideDownloadManager();
    }
  }

  /**
   * @see de.gartatix.sonntag.and.ApplicationModule#providesApplicationOpenHelper(Context)
   */
  public static final class ProvidesApplicationOpenHelperProvidesAdapter extends Binding<ApplicationOpenHelper> implements Provider<ApplicationOpenHelper> {
    private final ApplicationModule module;

    /**
     * Binding for the application Context, assigned in attach(); get() resolves the Context
     * through it.
     */
    private Binding<Context> appContext;

    public ProvidesApplicationOpenHelperProvidesAdapter(ApplicationModule module) {
      super("de.gartatix.sonntag.and.persistence.ApplicationOpenHelper", null, true, "de.gartatix.sonntag.and.ApplicationModule.providesApplicationOpenHelper()");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Requests the plain Context key, which this same module binds to the stored application
      // object.
      appContext = (Binding<Context>) linker.requestBinding("android.content.Context", ApplicationModule.class);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Context is the only declared dependency; validation uses it to confirm the key is bound
      // before the helper is ever created.
      getBindings.add(appContext);
    }

    @Override
    public ApplicationOpenHelper get() {
      // Resolves the Context on each call, but because the binding is a singleton the graph takes
      // this path only once.
      return module.providesApplicationOpenHelper(appContext.get());
    }
  }

  /**
   * @see de.gartatix.sonntag.and.ApplicationModule#provideResources()
   */
  public static final class ProvideResourcesProvidesAdapter extends Binding<Resources> implements Provider<Resources> {
    private final ApplicationModule module;

    public ProvideResourcesProvidesAdapter(ApplicationModule module) {
      // singleton=false: the graph does not cache this result and asks the application for its
      // Resources on every request.
      super("android.content.res.Resources", null, false, "de.gartatix.sonntag.and.ApplicationModule.provideResources()");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Resources get() {
      return module.provideResources();
    }
  }

  /**
   * @see de.gartatix.sonntag.and.ApplicationModule#provideGraph()
   */
  public static final class ProvideGraphProvidesAdapter extends Binding<ObjectGraph> implements Provider<ObjectGraph> {
    private final ApplicationModule module;

    public ProvideGraphProvidesAdapter(ApplicationModule module) {
      // Not a singleton, so each request asks the application for its graph again.
      super("dagger.ObjectGraph", null, false, "de.gartatix.sonntag.and.ApplicationModule.provideGraph()");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ObjectGraph get() {
      return module.provideGraph();
    }
  }

  /**
   * @see de.gartatix.sonntag.and.ApplicationModule#provideContext()
   */
  public static final class ProvideContextProvidesAdapter extends Binding<Context> implements Provider<Context> {
    private final ApplicationModule module;

    public ProvideContextProvidesAdapter(ApplicationModule module) {
      // Not a singleton, like the Application and MainApplication keys; the module returns the
      // same stored object on every call anyway.
      super("android.content.Context", null, false, "de.gartatix.sonntag.and.ApplicationModule.provideContext()");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      return module.provideContext();
    }
  }

  /**
   * @see de.gartatix.sonntag.and.ApplicationModule#provideMainApplication()
   */
  public static final class ProvideMainApplicationProvidesAdapter extends Binding<MainApplication> implements Provider<MainApplication> {
    private final ApplicationModule module;

    public ProvideMainApplicationProvidesAdapter(ApplicationModule module) {
      // Not a singleton; the module returns the stored application typed as MainApplication.
      super("de.gartatix.sonntag.and.MainApplication", null, false, "de.gartatix.sonntag.and.ApplicationModule.provideMainApplication()");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public MainApplication get() {
      return module.provideMainApplication();
    }
  }

  /**
   * @see de.gartatix.sonntag.and.ApplicationModule#provideApplication()
   */
  public static final class ProvideApplicationProvidesAdapter extends Binding<Application> implements Provider<Application> {
    private final ApplicationModule module;

    public ProvideApplicationProvidesAdapter(ApplicationModule module) {
      // Not a singleton; this key resolves to the same object as the Context and MainApplication
      // keys.
      super("android.app.Application", null, false, "de.gartatix.sonntag.and.ApplicationModule.provideApplication()");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Application get() {
      return module.provideApplication();
    }
  }
}
