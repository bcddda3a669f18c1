/*
 * ListView that shows library covers in rows and sizes the column count of its CoverAdapter from
 * its measured width. Each constructor injects itself from the application graph, reads its
 * settings and styled spacing, and adds the header views. It then subscribes to LibraryModel
 * changes. An optional entitlement banner header is shown or hidden as the sign-in state changes.
 */
package de.gartatix.sonntag.and.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import de.gartatix.sonntag.and.MainApplication;
import de.gartatix.sonntag.and.R;
import de.gartatix.sonntag.and.configuration.SettingsService;
import de.gartatix.sonntag.and.library.model.LibraryModel;
import de.gartatix.sonntag.and.model.Orientation;
import de.gartatix.sonntag.and.model.PropertyChange;
import de.gartatix.sonntag.and.signal.Signal;
import de.gartatix.sonntag.and.utils.AssetUtils;
import de.gartatix.sonntag.and.utils.DeviceUtils;

import java.util.List;

import javax.inject.Inject;

public class CoverGridView extends ListView {
	private Context _context;
	private AttributeSet _attrs;
	@Inject DeviceUtils _deviceUtils;
	@Inject SettingsService _settingsService;
	@Inject LibraryModel _libraryModel;
	@Inject AssetUtils _assetUtils;
	private CoverAdapter _adapter;
	private float _dpiMultiplier;
	private int _verticalSpacing = 0;
	private int _horizontalSpacing = 0;
	private EntitlementBannerView _entitlementBanner;
	private Boolean _bannerAutoHide;
	private boolean _bannerAvailable = false;
	/**
	 * Reacts only to "isSignedIn" changes where the banner's wanted state differs from its shown
	 * state. The toggle is posted so it runs on the UI thread.
	 */
	private final Signal.Handler<List<PropertyChange<LibraryModel>>> _changeHandler = new Signal.Handler<List<PropertyChange<LibraryModel>>>() {

		@Override
		public void onDispatch(List<PropertyChange<LibraryModel>> changes) {
			for (PropertyChange<LibraryModel> change : changes) {
				if (!change.getPropertyName().equals("isSignedIn") 
						|| canShowEntitlementBanner() == isShowingEntitlementBanner()) {
					continue;
				}
				post(new Runnable() {
					@Override
					public void run() {
						// The shown state is checked again when the runnable runs and flipped from
						// there, not set from canShowEntitlementBanner.
						if (isShowingEntitlementBanner()) {
							_entitlementBanner.setVisibility(View.GONE);
						} else {
							_entitlementBanner.setVisibility(View.VISIBLE);
						}
					}
				});

			}
		}
	};

	public CoverGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		((MainApplication) context.getApplicationContext()).getApplicationGraph().inject(this);
		_context = context;
		_attrs = attrs;
		processAttributes();
		// Pixels per dp based on horizontal dpi: at an xdpi of 320 the multiplier is 320 / 160 =
		// 2.
		_dpiMultiplier = getResources().getDisplayMetrics().xdpi/DisplayMetrics.DENSITY_DEFAULT;
		_libraryModel.getChangedSignal().add(_changeHandler);	
	}

	public CoverGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		((MainApplication) context.getApplicationContext()).getApplicationGraph().inject(this);
		_context = context;
		_attrs = attrs;
		processAttributes();
		_dpiMultiplier = getResources().getDisplayMetrics().xdpi/DisplayMetrics.DENSITY_DEFAULT;
		_libraryModel.getChangedSignal().add(_changeHandler);
	}
	
	private void processAttributes() {
		// May be null, which canShowEntitlementBanner treats the same as false.
		_bannerAutoHide = _settingsService.getBoolean("AutoHideEntitlementBanner");
		_bannerAvailable = _assetUtils.evaluateBannerAvailability();
		// Read the spacing attributes declared for this view.
		TypedArray a = _context.obtainStyledAttributes(_attrs,
				R.styleable.CoverGridView);

		_horizontalSpacing = a.getDimensionPixelOffset(R.styleable.CoverGridView_horizontalSpacing,
				0);
		_verticalSpacing = a.getDimensionPixelOffset(R.styleable.CoverGridView_verticalSpacing,
				0);
		
		// Headers are added here, inside the constructor and before any adapter is set, with the
		// vertical spacing just read used for the spacer's height.
		addHeaders();
		a.recycle();

	}
	
	@Override
    public void setAdapter(ListAdapter adapter) {
		// Adapters other than CoverAdapter are silently ignored, so the list keeps its previous
		// adapter.
		if (adapter instanceof CoverAdapter) {
			((CoverAdapter) adapter).setSpacing(_horizontalSpacing, _verticalSpacing);
			super.setAdapter(adapter);
			_adapter = (CoverAdapter) adapter;
		}
	}
	
	// Column count depends on orientation and the measured width in dp.
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		float width = getMeasuredWidth();
		// For example, 720 px measured at a multiplier of 2 is 360 dp, which in portrait falls in
		// the 300 to 512 band and gives 2 columns. In landscape the same width gives 2 columns
		// because it is under 400.
		float dpWidth = width/_dpiMultiplier;
		
		if (_adapter != null) {
			if (_deviceUtils.getCurrentOrientation() == Orientation.PORTRAIT) {
				if (dpWidth < 300)
					_adapter.setNumColumns(1);
				else if (dpWidth < 512)
					_adapter.setNumColumns(2);
				else if (dpWidth < 1024) 
					_adapter.setNumColumns(3);
				else 
					_adapter.setNumColumns(4);
			}else {
				if (dpWidth < 400)
					_adapter.setNumColumns(2);
				else if (dpWidth < 500)
					_adapter.setNumColumns(3);
				else if (dpWidth < 700)
					_adapter.setNumColumns(4);
				else if (dpWidth < 1024) 
					_adapter.setNumColumns(5);
				else
					_adapter.setNumColumns(6);
			}
		}
	}
	
	private void addHeaders() {
		this.addEntitlementBanner();
		
		View headerSpacer = new View(this.getContext());
		// The spacer above the first row uses the vertical spacing as its height.
		headerSpacer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, this._verticalSpacing));
		
		this.addHeaderView(headerSpacer);
	}
		
	private void addEntitlementBanner() {
		if (!entitlementBannerConfigured()) {
			return;
		}

		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View bannerHolder = inflater.inflate(R.layout.entitlement_banner, null);
		_entitlementBanner = (EntitlementBannerView)bannerHolder.findViewById(R.id.banner_content);
		// The banner starts hidden and is shown only if it can be shown at this moment.
		_entitlementBanner.setVisibility(View.GONE);
		this.addHeaderView(bannerHolder);
		
		if (canShowEntitlementBanner()) {
			_entitlementBanner.setVisibility(View.VISIBLE);
		}
	}

	private boolean canShowEntitlementBanner() {
		// The banner can be shown when it is configured and the user is not signed in, or when
		// auto-hide is off or unset. It is hidden only for a signed-in user when auto-hide is
		// true.
		return entitlementBannerConfigured() && (!_libraryModel.isSignedIn() || _bannerAutoHide == null || !_bannerAutoHide);
	}

	private boolean entitlementBannerConfigured() {
		return _bannerAvailable && !_settingsService.isAdobeContentViewer();
	}
	
	private boolean isShowingEntitlementBanner() {
		// The configured check comes first, so _entitlementBanner is only read when
		// addEntitlementBanner created it.
		return entitlementBannerConfigured() && _entitlementBanner.getVisibility() != View.GONE;
	}
}
