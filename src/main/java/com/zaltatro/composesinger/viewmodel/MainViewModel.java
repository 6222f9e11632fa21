/*
 * Serves singer, style, config, alert and activation-code data from SingerRepository. Each data
 * set has a trigger LiveData and a result built in the constructor with Transformations.switchMap;
 * a public method sets the trigger and a getter returns the result. Most triggers only signal a
 * reload and their value is discarded. The activation triggers and the user-config save pass their
 * value on to the repository. The fields are wired in constructor order, so each trigger must
 * exist before the switchMap that reads it is created.
 */
package com.zaltatro.composesinger.viewmodel;

import kotlin.jvm.functions.Function1;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.zaltatro.composesinger.repository.SingerRepository;
import com.zaltatro.composesinger.repository.SingleLiveEvent;
import com.zaltatro.composesinger.vo.ActivationCodeList;
import com.zaltatro.composesinger.vo.ActivationSinger;
import com.zaltatro.composesinger.vo.AppConfig;
import com.zaltatro.composesinger.vo.IndexAlert;
import com.zaltatro.composesinger.vo.Resource;
import com.zaltatro.composesinger.vo.SingerConfigEntity;
import com.zaltatro.composesinger.vo.SingerStyleConfigEntity;
import com.zaltatro.composesinger.vo.UserAppConfig;

import java.util.List;

/**
 * Exposes repository queries as LiveData built with switchMap: each trigger emission starts a new
 * repository request, and observers follow only the latest one. A result stays empty until its
 * trigger is first set, and it only loads while it has an active observer.
 */
public final class MainViewModel extends ViewModel {
    /**
     * One repository instance is shared by every pipeline. It is read inside the transforms after
     * the constructor has assigned it.
     */
    private final SingerRepository repository;
    /**
     * Signals a full, unpaged reload of singer configs into singerList, and is set through
     * clearSingerList.
     */
    private final SingleLiveEvent<String> singerListTrigger;
    private final LiveData<Resource<List<SingerConfigEntity>>> singerList;
    private final SingleLiveEvent<String> styleListTrigger;
    private final SingleLiveEvent<String> styleTrigger;
    private final LiveData<Resource<List<SingerStyleConfigEntity>>> styleList;
    /**
     * Carries the code given to submitActivationCode into activateCode. Its result is
     * activationSingerResult.
     */
    private final SingleLiveEvent<String> activationCodeTrigger;
    /**
     * Carries the ActivationSinger given to submitActivationSinger, and drives
     * activationCodeResult.
     */
    private final SingleLiveEvent<ActivationSinger> activationSingerTrigger;
    /**
     * Carries the singer name from selectSinger, and drives singerActivationCodes.
     */
    private final SingleLiveEvent<String> singerNameTrigger;
    private final MutableLiveData<AppConfig> appConfigTrigger;
    private final LiveData<Resource<AppConfig>> appConfig;
    private final MutableLiveData<String> userConfigTrigger;
    private final LiveData<Resource<UserAppConfig>> userConfig;
    private final MutableLiveData<UserAppConfig> userAppConfigTrigger;
    private final LiveData<Resource<String>> userConfigResult;
    private final MutableLiveData<IndexAlert> indexAlertTrigger;
    private final LiveData<Resource<IndexAlert>> indexAlert;
    /**
     * Has the same element type as singerList, but comes from getSingerConfigsPage rather than
     * getSingerConfigs.
     */
    private final LiveData<Resource<List<SingerConfigEntity>>> singerListResult;
    private final LiveData<Resource<ActivationSinger>> activationSingerResult;
    /**
     * Both fields hold an ActivationCodeList. activationCodeResult is looked up from an
     * ActivationSinger, and singerActivationCodes from a singer name.
     */
    private final LiveData<Resource<ActivationCodeList>> activationCodeResult;
    private final LiveData<Resource<ActivationCodeList>> singerActivationCodes;

    /**
     * Builds every trigger and its switchMap result. No request is sent here; each result waits
     * for its trigger's first value and for an active observer.
     */
    public MainViewModel() {
        this.repository = SingerRepository.Companion.getInstance();
        this.singerListTrigger = new SingleLiveEvent<>();
        // The trigger value is ignored because getSingerConfigs takes no argument. Setting null is
        // enough to start a fresh load, as clearSingerList does.
        LiveData data = Transformations.switchMap((LiveData) this.singerListTrigger, (Function1) (new Function1() {
            public final LiveData transform(String it) {
                return repository.getSingerConfigs();
            }

            @Override
            public Object invoke(Object input) {
                return this.transform((String) input);
            }
        }));
        // data is reused as a scratch variable for each switchMap below and is copied into the
        // matching final field right away.
        this.singerList = data;
        // styleListTrigger and styleTrigger are separate. styleTrigger drives styleList, while
        // styleListTrigger drives singerListResult below, so the two must not be swapped.
        this.styleListTrigger = new SingleLiveEvent<>();
        this.styleTrigger = new SingleLiveEvent<>();
        data = Transformations.switchMap((LiveData) this.styleTrigger, (Function1) (new Function1() {
            public final LiveData transform(String it) {
                // Like the singer list, the style fetch takes no argument, so the null from
                // clearStyleList is enough to start it.
                return repository.getSingerStyleConfigs();
            }

            @Override
            public Object invoke(Object input) {
                return this.transform((String) input);
            }
        }));
        this.styleList = data;
        // The three activation triggers are independent: a code, an ActivationSinger and a singer
        // name each drive their own request.
        this.activationCodeTrigger = new SingleLiveEvent<>();
        this.activationSingerTrigger = new SingleLiveEvent<>();
        this.singerNameTrigger = new SingleLiveEvent<>();
        this.appConfigTrigger = new MutableLiveData<>();
        // The emitted AppConfig is ignored. Any value, including null, makes the repository fetch
        // the config again.
        data = Transformations.switchMap((LiveData) this.appConfigTrigger, (Function1) (new Function1() {
            public final LiveData transform(AppConfig it) {
                return repository.getAppConfig();
            }

            @Override
            public Object invoke(Object input) {
                return this.transform((AppConfig) input);
            }
        }));
        this.appConfig = data;
        this.userConfigTrigger = new MutableLiveData<>();
        // The String from userConfigTrigger is ignored. getUserAppConfig takes no argument, so the
        // null from clearUserConfig just reloads the user config.
        data = Transformations.switchMap((LiveData) this.userConfigTrigger, (Function1) (new Function1() {
            public final LiveData transform(String it) {
                return repository.getUserAppConfig();
            }

            @Override
            public Object invoke(Object input) {
                return this.transform((String) input);
            }
        }));
        this.userConfig = data;
        this.userAppConfigTrigger = new MutableLiveData<>();
        // This is the only config trigger whose value reaches the repository. A null UserAppConfig
        // is passed through to saveUserAppConfig unchanged.
        data = Transformations.switchMap((LiveData) this.userAppConfigTrigger, (Function1) (new Function1() {
            public final LiveData transform(UserAppConfig it) {
                return repository.saveUserAppConfig(it);
            }

            @Override
            public Object invoke(Object input) {
                return this.transform((UserAppConfig) input);
            }
        }));
        this.userConfigResult = data;
        this.indexAlertTrigger = new MutableLiveData<>();
        // The IndexAlert value is discarded and getIndexAlert fetches afresh, so clearIndexAlert
        // acts as a reload.
        data = Transformations.switchMap((LiveData) this.indexAlertTrigger, (Function1) (new Function1() {
            public final LiveData transform(IndexAlert it) {
                return repository.getIndexAlert();
            }

            @Override
            public Object invoke(Object input) {
                return this.transform((IndexAlert) input);
            }
        }));
        this.indexAlert = data;
        // This is fed by styleListTrigger, not singerListTrigger, so refreshSingerConfig updates
        // singerListResult and leaves singerList untouched.
        data = Transformations.switchMap((LiveData) this.styleListTrigger, (Function1) (new Function1() {
            public final LiveData transform(String it) {
                // The repository's default page, 1
                return repository.getSingerConfigsPage(1);
            }

            @Override
            public Object invoke(Object input) {
                return this.transform((String) input);
            }
        }));
        this.singerListResult = data;
        // The submitted code string goes straight to activateCode. Submitting again switches
        // observers to the new request, and the earlier result is no longer delivered.
        data = Transformations.switchMap((LiveData) this.activationCodeTrigger, (Function1) (new Function1() {
            public final LiveData transform(String it) {
                return repository.activateCode(it);
            }

            @Override
            public Object invoke(Object input) {
                return this.transform((String) input);
            }
        }));
        this.activationSingerResult = data;
        // The whole ActivationSinger is handed to getActivationCodes, and a null from
        // submitActivationSinger is passed on as well.
        data = Transformations.switchMap((LiveData) this.activationSingerTrigger, (Function1) (new Function1() {
            public final LiveData transform(ActivationSinger it) {
                return repository.getActivationCodes(it);
            }

            @Override
            public Object invoke(Object input) {
                return this.transform((ActivationSinger) input);
            }
        }));
        this.activationCodeResult = data;
        // Keyed by singer name, so each selectSinger call replaces the previous singer's lookup.
        data = Transformations.switchMap((LiveData) this.singerNameTrigger, (Function1) (new Function1() {
            public final LiveData transform(String it) {
                return repository.getActivationCodesBySinger(it);
            }

            @Override
            public Object invoke(Object input) {
                return this.transform((String) input);
            }
        }));
        this.singerActivationCodes = data;
    }

    /**
     * Returns the unpaged list driven by clearSingerList, not the paged singerListResult.
     */
    public final LiveData<Resource<List<SingerConfigEntity>>> getSingerList() {
        return this.singerList;
    }

    public final LiveData<Resource<List<SingerStyleConfigEntity>>> getStyleList() {
        return this.styleList;
    }

    /**
     * Empty until clearAppConfig is first called, because appConfigTrigger starts with no value.
     */
    public final LiveData<Resource<AppConfig>> getAppConfig() {
        return this.appConfig;
    }

    /**
     * Likewise empty until clearUserConfig first runs.
     */
    public final LiveData<Resource<UserAppConfig>> getUserConfig() {
        return this.userConfig;
    }

    public final LiveData<Resource<IndexAlert>> getIndexAlert() {
        return this.indexAlert;
    }

    /**
     * Despite the name, this triggers a reload of the singer configs rather than emptying the
     * list.
     */
    public final void clearSingerList() {
        this.singerListTrigger.setValue((String) null);
    }

    /**
     * Reloads styleList through styleTrigger, and does not touch styleListTrigger or
     * singerListResult.
     */
    public final void clearStyleList() {
        this.styleTrigger.setValue((String) null);
    }

    /**
     * Starts a fresh getAppConfig request, and its Resource replaces the earlier one on
     * getAppConfig.
     */
    public final void clearAppConfig() {
        this.appConfigTrigger.setValue((AppConfig) null);
    }

    /**
     * Reloads the user config through getUserAppConfig, and does not save anything.
     */
    public final void clearUserConfig() {
        this.userConfigTrigger.setValue((String) null);
    }

    /**
     * Starts a fresh getIndexAlert request rather than emptying the alert.
     */
    public final void clearIndexAlert() {
        this.indexAlertTrigger.setValue((IndexAlert) null);
    }

    /**
     * Returns the paged list, which is reloaded through refreshSingerConfig.
     */
    public final LiveData<Resource<List<SingerConfigEntity>>> getSingerListResult() {
        return this.singerListResult;
    }

    /**
     * This reloads singerListResult through styleListTrigger.
     */
    public final void refreshSingerConfig() {
        this.styleListTrigger.setValue((String) null);
    }

    /**
     * Returns the result of the latest submitActivationCode call.
     */
    public final LiveData<Resource<ActivationSinger>> getActivationSinger() {
        return this.activationSingerResult;
    }

    /**
     * The value is forwarded as given, and no check is made for null or blank codes.
     */
    public final void submitActivationCode(String code) {
        this.activationCodeTrigger.setValue(code);
    }

    /**
     * Holds the codes for the ActivationSinger from submitActivationSinger, not for the code from
     * submitActivationCode.
     */
    public final LiveData<Resource<ActivationCodeList>> getActivationCodeResult() {
        return this.activationCodeResult;
    }

    /**
     * Starts getActivationCodes for this ActivationSinger, and the results appear on
     * getActivationCodeResult.
     */
    public final void submitActivationSinger(ActivationSinger activationSinger) {
        this.activationSingerTrigger.setValue(activationSinger);
    }

    public final LiveData<Resource<ActivationCodeList>> getSingerActivationCodes() {
        return this.singerActivationCodes;
    }

    /**
     * Starts a code lookup for the named singer, and the results appear on
     * getSingerActivationCodes.
     */
    public final void selectSinger(String singer) {
        this.singerNameTrigger.setValue(singer);
    }
}
