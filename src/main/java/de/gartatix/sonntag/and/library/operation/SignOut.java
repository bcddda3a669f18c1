/*
 * Signs the user out and then brings the library's folios in line with the signed-out state. In
 * content viewer mode it cancels running downloads and removes every folio that is not installed.
 * Otherwise it cancels paid downloads that carry an entitlement type, then groups folios by
 * product id. When online, it rewrites each folio's entitlement fields from the fetched
 * entitlement list and clears the fields of folios missing from it. When offline, or when the
 * fetch throws, it only clears folios marked "integrator". Any changed state is persisted through
 * the library model.
 */
package de.gartatix.sonntag.and.library.operation;

import com.google.common.base.Strings;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import de.gartatix.sonntag.and.auth.AuthenticationProvider;
import de.gartatix.sonntag.and.configuration.SettingsService;
import de.gartatix.sonntag.and.debug.log.DpsLog;
import de.gartatix.sonntag.and.debug.log.DpsLogCategory;
import de.gartatix.sonntag.and.entitlement.Entitlement;
import de.gartatix.sonntag.and.entitlement.EntitlementService;
import de.gartatix.sonntag.and.entitlement.exceptions.EntitlementException;
import de.gartatix.sonntag.and.library.model.LibraryModel;
import de.gartatix.sonntag.and.model.Folio;
import de.gartatix.sonntag.and.model.vo.FolioDescriptor;
import de.gartatix.sonntag.and.persistence.PersistenceManager;
import de.gartatix.sonntag.and.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

public class SignOut extends Operation<Void>
{
    @Inject
    AuthenticationProvider _authenticationProvider;
    @Inject
    EntitlementService _entitlementService;
    @Inject
    LibraryModel _libraryModel;
    @Inject
    NetworkUtils _networkUtils;
    @Inject
    PersistenceManager _persistenceManager;
    @Inject
    SettingsService _settingsService;

    protected SignOut()
    {
        super(true);
    }

    @Override
    public void postConstruct()
    {
        super.postConstruct();
        // Runs here rather than in the constructor, because _libraryModel is only set by field
        // injection after the object has been constructed.
        setOwner(_libraryModel);
    }

    @Override
    protected void doWork() throws Throwable {
        boolean changed = false;
        // Logout comes first, so the entitlement list fetched below reflects the signed-out
        // account.
        _authenticationProvider.logout();

        if (_settingsService.isAdobeContentViewer()) {
            doWorkForAdobeContentViewer();
        } else {

            // A multimap because several folios can share one product id; each one must get the
            // same entitlement update.
            final Multimap<String, Folio> productIdFolioMap = HashMultimap.create();

            for (Folio folio : _libraryModel.getFolios().values()) {
                final String productId = folio.getProductId();

                // Folios with a null or empty product id never enter the map, so their entitlement
                // data is left untouched on every path below.
                if (!Strings.isNullOrEmpty(productId)) {
                    productIdFolioMap.put(productId, folio);

                    if (!folio.isFree() && folio.isDownloading() && folio.getEntitlementType() != null) {
                        final Operation currentStateChangingOperation = folio.getCurrentStateChangingOperation();

                        if (null != currentStateChangingOperation &&
                                currentStateChangingOperation instanceof BaseFolioDownload) {
                            currentStateChangingOperation.cancel();
                        }
                    }
                }
            }


            if (_networkUtils.isOnline()) {
                // tracks updates from the entitlement list; persisted directly when the list was fetched
                boolean updated = false;
                try {
                    final List<Entitlement> entitlements = _entitlementService.getEntitlements();
                    if (null != entitlements) {
                        for (Entitlement entitlement : entitlements) {
                            // Guava's multimap get returns an empty collection, not null, for an
                            // unknown key, so the isEmpty check is enough.
                            final Collection<Folio> collection = productIdFolioMap.get(entitlement.productId);

                            if (!collection.isEmpty()) {
                                for (Folio folio : collection) {
                                    final FolioDescriptor descriptor = new FolioDescriptor();
                                    descriptor.id = folio.getId();
                                    descriptor.entitlementType = Strings.nullToEmpty(entitlement.type);
                                    descriptor.subscriberId = Strings.nullToEmpty(entitlement.subscriberId);
                                    descriptor.subscriberType = Strings.nullToEmpty(entitlement.subscriberType);
                                    // updateWith is placed before the OR so it runs for every
                                    // folio even after updated is already true; written the other
                                    // way round, the OR would short-circuit and skip later
                                    // updates.
                                    updated = folio.updateWith(_key, descriptor) || updated;
                                }
                                // Removing the matched product id leaves only folios that have no
                                // entitlement in the map, and the next loop clears those. For
                                // example, with folios for products A, B and C and entitlements
                                // for A only, B and C get an empty entitlement type.
                                productIdFolioMap.removeAll(entitlement.productId);
                            } else {
                                DpsLog.e(DpsLogCategory.AUTHENTICATION, "A pending update for folio with product id "
                                        + "%scould not complete because the folio could not be found.",
                                        entitlement.productId);
                            }
                        }

                        for (Folio folio : productIdFolioMap.values()) {
                            final FolioDescriptor descriptor = new FolioDescriptor();
                            descriptor.id = folio.getId();
                            descriptor.entitlementType = "";

                            updated = folio.updateWith(_key, descriptor) || updated;
                        }

                        // This path persists on its own and leaves changed false, so the persist
                        // after the branches does not run a second time. A null list persists
                        // nothing.
                        if (updated) {
                            _libraryModel.persist();
                        }
                    }
                } catch (EntitlementException e) {
                    DpsLog.e(DpsLogCategory.AUTHENTICATION, e, "exception while trying to get entitlements.");
                    // Without a list, only integrator entitlements are cleared. Every folio with a
                    // product id is still in the map here, unless an exception was thrown partway
                    // through the loop after some had been removed.
                    changed = clearIntegratorEntitlements(productIdFolioMap.values()) || updated;
                }
            } else {
                changed = clearIntegratorEntitlements(productIdFolioMap.values());
            }

            // Persists only on the offline and exception paths, and only when
            // clearIntegratorEntitlements reported a change.
            if (changed) {
                _libraryModel.persist();
            }
        }
    }

    private void doWorkForAdobeContentViewer() throws Throwable {
        final List<Folio> removals = new ArrayList<>();

        for (Folio folio : _libraryModel.getFolios().values()) {

            final Operation currentStateChangingOperation = folio.getCurrentStateChangingOperation();

            if (currentStateChangingOperation instanceof BaseFolioDownload) {
                currentStateChangingOperation.cancel();
            }

            if (!folio.isInstalled()) {
                removals.add(folio);
            }
        }

        if (removals.size() > 0) {
            // Removes the folios from the model and persists the shrunken library first. Each
            // removed folio's own stored data is then deleted; if no folio qualifies, nothing is
            // persisted.
            _libraryModel.removeFolios(_key, removals);
            _libraryModel.persist();

            for (Folio folio : removals) {
                folio.unpersist();
            }
        }
    }

    private boolean clearIntegratorEntitlements(Collection<Folio> folios)
    {
	      boolean changed = false;
        for (Folio folio : folios) {
            // Comparing in the order "integrator".equals(...) means a null entitlement type yields
            // false instead of throwing.
            if ("integrator".equals(folio.getEntitlementType())) {
                final FolioDescriptor descriptor = new FolioDescriptor();
                descriptor.id = folio.getId();
                descriptor.entitlementType = "";

                changed = folio.updateWith(_key, descriptor) || changed;
            }
        }
        return changed;
    }
}
