/*
 * Supplies app-wide objects for a Dagger 1 graph built around a MainApplication: the application
 * under three types, its Resources and graph, a database helper, a download manager, an animator
 * factory, the connectivity service, an authentication source, an image loader and a scheduled
 * thread pool. Most providers read the stored application, but the connectivity manager and the
 * image loader use MainApplication.getAppContext() instead. The database helper and authentication
 * providers call back into the application's graph, so that graph must already exist when these
 * bindings are first requested. The annotation also names the classes the graph may inject into
 * and those whose static fields it fills.
 */
package de.gartatix.sonntag.and;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import dagger.ObjectGraph;
import dagger.Provides;

import de.gartatix.sonntag.and.analytics.TrackerService;
import de.gartatix.sonntag.and.analytics.overlays.OverlayTracker;
import de.gartatix.sonntag.and.auth.AuthenticationFragment;
import de.gartatix.sonntag.and.auth.AuthenticationProvider;
import de.gartatix.sonntag.and.configuration.SettingsService;
import de.gartatix.sonntag.and.content.AssetView;
import de.gartatix.sonntag.and.content.ContentFactory;
import de.gartatix.sonntag.and.content.CrossfadeView;
import de.gartatix.sonntag.and.content.HtmlAssetView;
import de.gartatix.sonntag.and.content.MediaPlaybackManager;
import de.gartatix.sonntag.and.content.RendererFactory;
import de.gartatix.sonntag.and.content.overlays.AnimatorSetFactory;
import de.gartatix.sonntag.and.content.overlays.web.WebOverlayView;
import de.gartatix.sonntag.and.distribution.DistributionService;
import de.gartatix.sonntag.and.entitlement.EntitlementService;
import de.gartatix.sonntag.and.entitlement.EntitlementXmlParser;
import de.gartatix.sonntag.and.foliomodel.parser.FolioXmlReader;
import de.gartatix.sonntag.and.folioview.FolioActivity;
import de.gartatix.sonntag.and.folioview.controller.ArticleViewController;
import de.gartatix.sonntag.and.folioview.controller.FolioViewController;
import de.gartatix.sonntag.and.folioview.controller.FolioViewUtils;
import de.gartatix.sonntag.and.folioview.controller.NavigationController;
import de.gartatix.sonntag.and.folioview.controller.ViewControllerFactory;
import de.gartatix.sonntag.and.folioview.model.FolioViewModel;
import de.gartatix.sonntag.and.folioview.toc.TocListAdapter;
import de.gartatix.sonntag.and.folioview.toc.TocListView;
import de.gartatix.sonntag.and.image.BitmapFactory;
import de.gartatix.sonntag.and.image.BitmapPool;
import de.gartatix.sonntag.and.jsapi.AnalyticsApi;
import de.gartatix.sonntag.and.jsapi.ConfigurationApi;
import de.gartatix.sonntag.and.jsapi.DeviceApi;
import de.gartatix.sonntag.and.jsapi.DialogApi;
import de.gartatix.sonntag.and.jsapi.FolioDataApi;
import de.gartatix.sonntag.and.jsapi.JsApiMediator;
import de.gartatix.sonntag.and.jsapi.LibraryApi;
import de.gartatix.sonntag.and.jsapi.LibraryApiMediator;
import de.gartatix.sonntag.and.jsapi.ReadingApi;
import de.gartatix.sonntag.and.jsapi.ReadingApiMediator;
import de.gartatix.sonntag.and.jsapi.SettingsApi;
import de.gartatix.sonntag.and.jsapi.TransactionApi;
import de.gartatix.sonntag.and.library.CoverGridView;
import de.gartatix.sonntag.and.library.CoverView;
import de.gartatix.sonntag.and.library.EntitlementBannerView;
import de.gartatix.sonntag.and.library.model.LibraryModel;
import de.gartatix.sonntag.and.library.model.LibraryViewModel;
import de.gartatix.sonntag.and.library.operation.BaseFolioDownload;
import de.gartatix.sonntag.and.library.operation.DownloadManager;
import de.gartatix.sonntag.and.library.operation.FolioParse;
import de.gartatix.sonntag.and.library.operation.OperationFactory;
import de.gartatix.sonntag.and.library.operation.SignIn;
import de.gartatix.sonntag.and.library.operation.SignOut;
import de.gartatix.sonntag.and.library.operation.StackDownloadManager;
import de.gartatix.sonntag.and.library.preview.FolioPreviewProvider;
import de.gartatix.sonntag.and.library.settings.SettingsActivity;
import de.gartatix.sonntag.and.model.Article;
import de.gartatix.sonntag.and.model.Folio;
import de.gartatix.sonntag.and.pdf.PdfManager;
import de.gartatix.sonntag.and.persistence.ApplicationOpenHelper;
import de.gartatix.sonntag.and.persistence.PersistenceManager;
import de.gartatix.sonntag.and.purchasing.PurchasingServiceFactory;
import de.gartatix.sonntag.and.signal.SignalFactory;
import de.gartatix.sonntag.and.signal.collection.SignalingHashMap;
import de.gartatix.sonntag.and.utils.ActivityLifecycleService;
import de.gartatix.sonntag.and.utils.DeviceUtils;
import de.gartatix.sonntag.and.utils.ExternalIntentHandler;
import de.gartatix.sonntag.and.utils.NetworkUtils;
import de.gartatix.sonntag.and.utils.StorageLocation;
import de.gartatix.sonntag.and.utils.concurrent.BackgroundExecutor;
import de.gartatix.sonntag.and.utils.concurrent.ThreadUtils;
import de.gartatix.sonntag.and.web.WebViewUtils;
import de.gartatix.sonntag.and.webview.DpsAbstractWebView;
import de.gartatix.sonntag.and.webview.DpsWebViewClient;
import de.gartatix.sonntag.and.webview.DpsWebViewGestureListener;
import de.gartatix.sonntag.and.webview.DpsWebViewJavascriptInterface;
import de.gartatix.sonntag.and.webview.JavascriptEventToViewerGesture;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Singleton;

/**
 * library=true keeps unused provides methods from being flagged; injects names the entry points
 * that ObjectGraph.inject and get accept, and staticInjections names the classes filled by
 * injectStatics().
 */
@dagger.Module(library = true, injects = {
        ActivityLifecycleService.class,
        AnalyticsApi.class,
        ApplicationOpenHelper.class,
        Article.class,
        ArticleViewController.class,
        AssetView.class,
        AuthenticationFragment.class,
        BackgroundExecutor.class,
        BitmapFactory.class,
        BitmapPool.class,
        SettingsService.class,
        ContentFactory.class,
        CoverGridView.class,
        CoverView.class,
        CrossfadeView.class,
        DeviceApi.class,
        ConfigurationApi.class,
        DeviceUtils.class,
        DialogApi.class,
        DistributionService.class,
        DpsAbstractWebView.class,
        DpsWebViewClient.class,
        DpsWebViewGestureListener.class,
        DpsWebViewJavascriptInterface.class,
        EntitlementBannerView.class,
        EntitlementService.class,
        EntitlementXmlParser.class,
        ExternalIntentHandler.class,
        Folio.class,
        FolioActivity.class,
        FolioDataApi.class,
        FolioParse.class,
        FolioPreviewProvider.class,
        FolioViewController.class,
        FolioViewModel.class,
        FolioViewUtils.class,
        FolioXmlReader.class,
        HtmlAssetView.class,
        JavascriptEventToViewerGesture.class,
        JsApiMediator.class,
        LibraryActivity.class,
        LibraryApi.class,
        LibraryApiMediator.class,
        LibraryModel.class,
        LibraryViewModel.class,
        MediaPlaybackManager.class,
        NavigationController.class,
        NetworkUtils.class,
        OperationFactory.class,
        OverlayTracker.class,
        PdfManager.class,
        PersistenceManager.class,
        PurchasingServiceFactory.class,
        ReadingApi.class,
        ReadingApiMediator.class,
        RendererFactory.class,
        SettingsActivity.class,
        SettingsApi.class,
        SignalFactory.class,
        SignIn.class,
        SignOut.class,
        StorageLocation.class,
        StorageUtils.class,
        StackDownloadManager.class,
        TransactionApi.class,
        ThreadUtils.class,
        TocListAdapter.class,
        TocListView.class,
        TrackerService.class,
        ViewControllerFactory.class,
        WebOverlayView.class,
        WebViewActivity.class,
        WebViewUtils.class

}, staticInjections = {
        BitmapFactory.class,
        BaseFolioDownload.class,
        Folio.class,
        SignalingHashMap.class
})
public class ApplicationModule {
    // The application returned by every context-style provider; only the one-argument constructor
    // assigns it.
    private MainApplication _app;

    public ApplicationModule(MainApplication app) {
        _app = app;
    }

    // Leaves _app unassigned, so providers that return it give null and providers that call a
    // method on it throw a NullPointerException.
    public ApplicationModule() {
    }

    // This provider and the next two return the one stored object, so Application, MainApplication
    // and Context injections all receive the same instance.
    @Provides Application provideApplication() {
        return _app;
    }

    @Provides MainApplication provideMainApplication() {
        return _app;
    }

    @Provides Context provideContext() {
        return _app;
    }

    @Provides
    dagger.ObjectGraph provideGraph() {
        // Returns whatever graph the application holds, so classes can inject the graph itself and
        // use it for later lookups.
        return _app.getApplicationGraph();
    }

    @Provides Resources provideResources() {
        return _app.getResources();
    }

    @Provides @Singleton
    ApplicationOpenHelper providesApplicationOpenHelper(Context appContext) {
        // we can set the OpenHelperClass directly and bypass the reflection
        // the Helper is a Singleton, so it's fine to hold it
        OpenHelperManager.setOpenHelperClass(ApplicationOpenHelper.class);
        // OpenHelperManager hands out a shared helper for the class and counts each getHelper
        // call; this acquisition is not released here, so the helper stays open as long as the
        // singleton lives.
        ApplicationOpenHelper helper = OpenHelperManager.getHelper(appContext, ApplicationOpenHelper.class);
        // ORMLite constructs the helper, not Dagger, so the helper's @Inject fields are filled
        // afterwards through the application's graph; this works because ApplicationOpenHelper is
        // listed in injects.
        _app.getApplicationGraph().inject(helper);
        return helper;
    }

    @Provides @Singleton
    DownloadManager provideDownloadManager() {
        // StackDownloadManager is the implementation bound under the DownloadManager type.
        return new StackDownloadManager(_app);
    }

    @Provides @Singleton AnimatorSetFactory provideAnimatorSetFactory() {
        return new AnimatorSetFactory();
    }

    @Provides @Singleton
    ConnectivityManager provideConnectivityManager() {
        // Looks the service up through the static application context rather than _app, so the
        // result does not depend on which constructor built the module.
        return (ConnectivityManager) MainApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Provides @Singleton
    AuthenticationProvider provideAuthenticationProvider(SettingsService settings) {
        // Read only once: under @Singleton the choice made at the first request holds for the life
        // of the graph, even if the setting changes later.
        boolean isContentViewer = settings.isAdobeContentViewer();
        // Fetches the chosen service from the application's graph rather than constructing it, so
        // it arrives with that graph's binding and injected fields; true selects
        // DistributionService and false selects EntitlementService.
        return isContentViewer ? _app.getApplicationGraph().get(DistributionService.class) : _app.getApplicationGraph().get(EntitlementService.class);
    }

    @Provides @Singleton
    ImageLoader provideImageLoader() {
        Context mAppContext = MainApplication.getAppContext();
        // Create global configuration and initialize ImageLoader with this configuration
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(false).build();
        // Thread priority is Thread.NORM_PRIORITY - 2, that is 5 - 2 = 3, below normal threads.
        // Images are cached on disc without a size limit in the library's per-app cache directory
        // and not in memory, and LIFO order serves the most recent request first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mAppContext).threadPriority(Thread.NORM_PRIORITY - 2).defaultDisplayImageOptions(defaultOptions)
                .discCache(new UnlimitedDiscCache(StorageUtils.getIndividualCacheDirectory(mAppContext), new Md5FileNameGenerator() {
                    @Override
                    public String generate(String input) {
                        // the cache file name ignores the query string
                        int pos = input.indexOf("?");
                        // For example, "cover.jpg?w=200" and "cover.jpg?w=400" both hash only
                        // "cover.jpg" and therefore share one cache file; an input without '?' is
                        // hashed unchanged.
                        String toEncode = pos != -1 ? input.substring(0, pos) : input;
                        return super.generate(toEncode);
                    };
                })).tasksProcessingOrder(QueueProcessingType.LIFO).build();
        // ImageLoader is a process-wide singleton, and init applies this configuration to it; the
        // @Singleton binding keeps this provider to one call per graph.
        ImageLoader.getInstance().init(config);

        return ImageLoader.getInstance();
    }

    @Provides @Singleton
    ScheduledExecutorService provideScheduledExecutor() {
        // A pool with six core threads, each named by ThreadUtils' factory under the
        // "ScheduledExecutor" label; nothing in this module shuts the pool down.
        return Executors.newScheduledThreadPool(6, ThreadUtils.getNamedThreadFactory("ScheduledExecutor"));
    }
}
