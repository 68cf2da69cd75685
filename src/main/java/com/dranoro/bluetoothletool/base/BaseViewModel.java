/*
 * Application-scoped view model whose applySetting switches all tutorials on or off; settings must
 * be assigned first, as ViewModelInjector does.
 */
package com.dranoro.bluetoothletool.base;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;

import com.dranoro.bluetoothletool.screens.settings.TutorialSettings;

public class BaseViewModel extends AndroidViewModel {

    public TutorialSettings settings;

    public BaseViewModel(Application application) {
        super(application);
    }

    public void applySetting(boolean value) {
        settings.setAllTutorials(value);
    }
}
