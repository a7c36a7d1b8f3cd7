/*
 * Keeps this device's push registration in step with the current messaging token. refreshToken
 * chooses the path based on the stored token. With no stored token, it registers the device with
 * the token, site id, application id and device locale data, then stores the installation the
 * server returns. Otherwise, it sends the old and new tokens and stores a copy of the installation
 * with the new token. Both requests run on the io scheduler, retry up to five times, ignore errors
 * and save on the main thread. Nothing is sent while the provider has no token.
 */
package com.cydanix.singlewikia.push;

import android.content.Context;
import android.support.annotation.VisibleForTesting;

import com.google.common.base.Strings;
import com.cydanix.api.model.push.DevicesInput;
import com.cydanix.api.model.push.Installation;
import com.cydanix.api.response.BaseResponse;
import com.cydanix.api.rx.RxFunctions;
import com.cydanix.api.util.Preconditions;
import com.cydanix.commons.rx.recycler.IgnoreOnErrorObserver;
import com.cydanix.singlewikia.BuildConfig;
import com.cydanix.singlewikia.config.WikiPreferences;
import com.cydanix.singlewikia.tracking.SingleWikiaAppInfoProvider;
import com.cydanix.tracker.provider.AppInfoProvider;
import com.cydanix.tracker.provider.DefaultDeviceInfoProvider;
import com.cydanix.tracker.provider.DeviceInfoProvider;

import org.jetbrains.annotations.NotNull;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TokenUpdater {

    @NotNull
    private final TokenProvider tokenProvider;
    @NotNull
    private final InstallationStorage installationStorage;
    @NotNull
    private final AppInfoProvider appInfoProvider;
    @NotNull
    private final DeviceInfoProvider deviceInfoProvider;
    @NotNull
    private final PushRequestProvider pushRequestProvider;

    @NotNull
    private final String siteId;

    public TokenUpdater(Context context) {
        WikiPreferences wikiPreferences = new WikiPreferences(context);
        // Reads the wiki id from preferences once, and construction fails if its string form is
        // empty.
        this.siteId = Preconditions.checkNotEmpty(String.valueOf(wikiPreferences
            .getWikiData()
            .getId()));
        this.installationStorage = new LocalInstallationStorage(context);
        this.pushRequestProvider = new PushRequestProvider();
        this.tokenProvider = new FirebaseTokenProvider();
        this.appInfoProvider = new SingleWikiaAppInfoProvider(context);
        this.deviceInfoProvider = new DefaultDeviceInfoProvider(context);
    }

    /**
     * Takes every collaborator directly so each can be replaced; unlike the public constructor, it
     * does not check the site id.
     */
    @VisibleForTesting
    TokenUpdater(@NotNull String siteId,
                 @NotNull TokenProvider tokenProvider,
                 @NotNull InstallationStorage installationStorage,
                 @NotNull PushRequestProvider pushRequestProvider,
                 @NotNull AppInfoProvider appInfoProvider,
                 @NotNull DeviceInfoProvider deviceInfoProvider) {
        this.siteId = siteId;
        this.tokenProvider = tokenProvider;
        this.installationStorage = installationStorage;
        this.pushRequestProvider = pushRequestProvider;
        this.appInfoProvider = appInfoProvider;
        this.deviceInfoProvider = deviceInfoProvider;
    }

    /**
     * Registers the device when no token is stored yet, otherwise updates the stored token.
     *
     * @see #updateToken()
     */
    public void refreshToken() {
        String token = tokenProvider.getToken();
        // With no current token nothing is sent, so a later call has to try again once the
        // provider has one.
        if (Strings.isNullOrEmpty(token)) {
            return;
        }

        // A null or empty stored token leads to full registration; otherwise only the token is
        // swapped on the server.
        if (Strings.isNullOrEmpty(installationStorage.getInstallation().getToken())) {
            updateDeviceInfo();
        } else {
            updateToken();
        }
    }

    public void updateDeviceInfo() {
        String token = tokenProvider.getToken();
        // The token is checked again because this method is also public and can be called without
        // refreshToken.
        if (Strings.isNullOrEmpty(token)) {
            return;
        }
        DevicesInput input = new DevicesInput(
            token,
            siteId,
            BuildConfig.APPLICATION_ID,
            appInfoProvider.getAppVersion(),
            deviceInfoProvider.getCountry(),
            deviceInfoProvider.getDeviceLanguage(),
            deviceInfoProvider.getTimeZone()
        );

        pushRequestProvider.installationRequestObservable(input)
            .retry(5)
            .compose(RxFunctions.ignoreError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new IgnoreOnErrorObserver<Installation>() {
                @Override
                public void onNext(Installation installation) {
                    // The server's installation replaces what was stored, so once it carries a
                    // token the next refreshToken takes the update path.
                    installationStorage.save(installation);
                }
            });
    }

    private void updateToken() {
        final Installation installation = installationStorage.getInstallation();
        String oldToken = installation.getToken();
        // The new token is read from the provider again rather than taken from refreshToken's
        // check.
        final String newToken = tokenProvider.getToken();

        pushRequestProvider.updateTokenRequestObservable(oldToken, newToken)
            .retry(5)
            .compose(RxFunctions.ignoreError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new IgnoreOnErrorObserver<BaseResponse>() {
                @Override
                public void onNext(BaseResponse baseResponse) {
                    // The installation read before the request is copied with the new token, so
                    // its other fields stay as they were stored at that time.
                    Installation updatedInstallation = Installation.withToken(installation, newToken);
                    installationStorage.save(updatedInstallation);
                }
            });
    }
}
