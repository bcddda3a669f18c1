/*
 * Dagger adapter that both builds FolioActivity instances and fills in their injected fields.
 * attach() must run first: it asks the Linker for one binding per injected field, keyed by the
 * dependency's fully qualified class name, plus a members-only binding for DpsActivity.
 * getDependencies() reports those same twenty bindings to the graph. injectMembers() takes one
 * value from each field binding, assigns it straight to the activity's package-visible fields, and
 * then lets the DpsActivity binding inject the inherited members. get() is construction followed
 * by injectMembers().
 */
package de.gartatix.sonntag.and.folioview;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.gartatix.sonntag.and.content.ContentFactory;
import de.gartatix.sonntag.and.content.MediaPlaybackManager;
import de.gartatix.sonntag.and.content.RendererFactory;
import de.gartatix.sonntag.and.foliomodel.parser.FolioXmlReader;
import de.gartatix.sonntag.and.folioview.controller.NavigationController;
import de.gartatix.sonntag.and.folioview.controller.ViewControllerFactory;
import de.gartatix.sonntag.and.folioview.gesture.FolioViewGestureDetector;
import de.gartatix.sonntag.and.folioview.gesture.FolioViewGestureListener;
import de.gartatix.sonntag.and.folioview.model.FolioViewModel;
import de.gartatix.sonntag.and.image.BitmapFactory;
import de.gartatix.sonntag.and.image.BitmapPool;
import de.gartatix.sonntag.and.library.model.LibraryModel;
import de.gartatix.sonntag.and.library.operation.OperationFactory;
import de.gartatix.sonntag.and.pdf.PdfManager;
import de.gartatix.sonntag.and.persistence.PersistenceManager;
import de.gartatix.sonntag.and.utils.DeviceUtils;
import de.gartatix.sonntag.and.utils.DpsActivity;
import de.gartatix.sonntag.and.utils.StorageUtils;
import de.gartatix.sonntag.and.utils.concurrent.BackgroundExecutor;
import de.gartatix.sonntag.and.utils.concurrent.ThreadUtils;

import java.util.Set;

import javax.inject.Provider;

/**
 * A Dagger Injection Adapter for FolioActivity.
 *
 */
public final class FolioActivity$$InjectAdapter extends Binding<FolioActivity> implements MembersInjector<FolioActivity>, Provider<FolioActivity> {
    private Binding<ContentFactory> _contentFactory;
    private Binding<RendererFactory> _rendererFactory;
    private Binding<BitmapFactory> _bitmapFactory;
    private Binding<BitmapPool> _bitmapPool;
    private Binding<PdfManager> _pdfManager;
    private Binding<DeviceUtils> _deviceUtils;
    private Binding<FolioViewModel> _viewModel;
    private Binding<NavigationController> _navigationController;
    private Binding<ViewControllerFactory> _controllerFactory;
    private Binding<BackgroundExecutor> _executor;
    private Binding<FolioXmlReader> _folioXmlReader;
    private Binding<ThreadUtils> _threadUtils;
    private Binding<StorageUtils> _storageUtils;
    private Binding<OperationFactory> _operationFactory;
    private Binding<PersistenceManager> _persistenceManager;
    private Binding<LibraryModel> _libraryModel;
    private Binding<MediaPlaybackManager> _mediaPlaybackManager;
    private Binding<FolioViewGestureDetector> _gestureDetector;
    private Binding<FolioViewGestureListener> _gestureListener;

    /**
     * Members-injection binding for the superclass, used only to fill DpsActivity's own injected
     * fields after this class's fields are set.
     */
    private Binding<DpsActivity> supertype;

    public FolioActivity$$InjectAdapter() {
        // The first key is used to request FolioActivity instances, and the second, with the
        // members/ prefix, to request field injection into an existing instance. The false
        // argument marks the binding as not a singleton, which matches get() creating a new
        // activity on every call.
        super("de.gartatix.sonntag.and.folioview.FolioActivity", "members/de.gartatix.sonntag.and.folioview.FolioActivity", false, FolioActivity.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        // Each key is a bare fully qualified class name with no qualifier, so it must match a
        // binding registered for exactly that type in the graph. FolioActivity.class is passed as
        // the requirer of each dependency.
        _deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("de.gartatix.sonntag.and.utils.DeviceUtils", FolioActivity.class);
        _navigationController = (Binding<NavigationController>) linker.requestBinding("de.gartatix.sonntag.and.folioview.controller.NavigationController", FolioActivity.class);
        _contentFactory = (Binding<ContentFactory>) linker.requestBinding("de.gartatix.sonntag.and.content.ContentFactory", FolioActivity.class);
        _folioXmlReader = (Binding<FolioXmlReader>) linker.requestBinding("de.gartatix.sonntag.and.foliomodel.parser.FolioXmlReader", FolioActivity.class);
        _controllerFactory = (Binding<ViewControllerFactory>) linker.requestBinding("de.gartatix.sonntag.and.folioview.controller.ViewControllerFactory", FolioActivity.class);
        _libraryModel = (Binding<LibraryModel>) linker.requestBinding("de.gartatix.sonntag.and.library.model.LibraryModel", FolioActivity.class);
        _operationFactory = (Binding<OperationFactory>) linker.requestBinding("de.gartatix.sonntag.and.library.operation.OperationFactory", FolioActivity.class);
        _executor = (Binding<BackgroundExecutor>) linker.requestBinding("de.gartatix.sonntag.and.utils.concurrent.BackgroundExecutor", FolioActivity.class);
        _viewModel = (Binding<FolioViewModel>) linker.requestBinding("de.gartatix.sonntag.and.folioview.model.FolioViewModel", FolioActivity.class);
        _rendererFactory = (Binding<RendererFactory>) linker.requestBinding("de.gartatix.sonntag.and.content.RendererFactory", FolioActivity.class);
        _bitmapFactory = (Binding<BitmapFactory>) linker.requestBinding("de.gartatix.sonntag.and.image.BitmapFactory", FolioActivity.class);
        _bitmapPool = (Binding<BitmapPool>) linker.requestBinding("de.gartatix.sonntag.and.image.BitmapPool", FolioActivity.class);
        _pdfManager = (Binding<PdfManager>) linker.requestBinding("de.gartatix.sonntag.and.pdf.PdfManager", FolioActivity.class);
        _mediaPlaybackManager = (Binding<MediaPlaybackManager>) linker.requestBinding("de.gartatix.sonntag.and.content.MediaPlaybackManager", FolioActivity.class);
        _persistenceManager = (Binding<PersistenceManager>) linker.requestBinding("de.gartatix.sonntag.and.persistence.PersistenceManager", FolioActivity.class);
        _threadUtils = (Binding<ThreadUtils>) linker.requestBinding("de.gartatix.sonntag.and.utils.concurrent.ThreadUtils", FolioActivity.class);
        _storageUtils = (Binding<StorageUtils>) linker.requestBinding("de.gartatix.sonntag.and.utils.StorageUtils", FolioActivity.class);
        _gestureDetector = (Binding<FolioViewGestureDetector>) linker.requestBinding("de.gartatix.sonntag.and.folioview.gesture.FolioViewGestureDetector", FolioActivity.class);
        _gestureListener = (Binding<FolioViewGestureListener>) linker.requestBinding("de.gartatix.sonntag.and.folioview.gesture.FolioViewGestureListener", FolioActivity.class);
        // The members/ prefix asks for an injector of DpsActivity's fields rather than a provider
        // of DpsActivity instances; injectMembers() depends on this when it calls
        // supertype.injectMembers().
        supertype = (Binding<DpsActivity>) linker.requestBinding("members/de.gartatix.sonntag.and.utils.DpsActivity", FolioActivity.class, false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> dependencies) {
        // Lists every binding requested in attach(), so the graph links all twenty before
        // injection can happen. getBindings receives nothing because get() uses the no-argument
        // constructor and has no constructor arguments to resolve.
        dependencies.add(_deviceUtils);
        dependencies.add(_navigationController);
        dependencies.add(_contentFactory);
        dependencies.add(_folioXmlReader);
        dependencies.add(_controllerFactory);
        dependencies.add(_libraryModel);
        dependencies.add(_operationFactory);
        dependencies.add(_executor);
        dependencies.add(_viewModel);
        dependencies.add(_rendererFactory);
        dependencies.add(_bitmapFactory);
        dependencies.add(_bitmapPool);
        dependencies.add(_pdfManager);
        dependencies.add(_mediaPlaybackManager);
        dependencies.add(_persistenceManager);
        dependencies.add(_threadUtils);
        dependencies.add(_storageUtils);
        dependencies.add(_gestureDetector);
        dependencies.add(_gestureListener);
        dependencies.add(supertype);
    }

    @Override
    public FolioActivity get() {
        // FolioActivity's constructor already calls the application graph's inject(this), so an
        // instance built here has its fields assigned during construction and then assigned again
        // by injectMembers().
        FolioActivity result = new FolioActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(FolioActivity object) {
        // Each get() asks its binding for a value; whether that object is shared or fresh depends
        // on how the graph provides the type. Direct assignment works because the target fields
        // are package-private and this adapter is in the same package.
        object._deviceUtils = _deviceUtils.get();
        object._navigationController = _navigationController.get();
        object._contentFactory = _contentFactory.get();
        object._folioXmlReader = _folioXmlReader.get();
        object._controllerFactory = _controllerFactory.get();
        object._libraryModel = _libraryModel.get();
        object._operationFactory = _operationFactory.get();
        object._executor = _executor.get();
        object._viewModel = _viewModel.get();
        object._rendererFactory = _rendererFactory.get();
        object._bitmapFactory = _bitmapFactory.get();
        object._bitmapPool = _bitmapPool.get();
        object._pdfManager = _pdfManager.get();
        object._mediaPlaybackManager = _mediaPlaybackManager.get();
        object._persistenceManager = _persistenceManager.get();
        object._threadUtils = _threadUtils.get();
        object._storageUtils = _storageUtils.get();
        object._gestureDetector = _gestureDetector.get();
        object._gestureListener = _gestureListener.get();
        // Inherited members are injected last, after every FolioActivity field has been set.
        supertype.injectMembers(object);
    }
}
