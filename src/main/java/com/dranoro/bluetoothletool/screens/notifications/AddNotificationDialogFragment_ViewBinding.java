/*
 * Binds the five views of the add-notification dialog into its fields by resource id, and clears
 * them again on unbind.
 */
package com.dranoro.bluetoothletool.screens.notifications;

import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranoro.bluetoothlesimulator.R;

public class AddNotificationDialogFragment_ViewBinding implements Unbinder {
  private AddNotificationDialogFragment target;

  public AddNotificationDialogFragment_ViewBinding(AddNotificationDialogFragment target,
      View source) {
    this.target = target;

    // Each lookup requires a view of the given type under that id; ButterKnife throws when there
    // is none, naming the field in the message.
    target.textInputTitle = Utils.findRequiredViewAsType(source, R.id.text_input_title, "field 'textInputTitle'", TextInputEditText.class);
    target.textInputDescription = Utils.findRequiredViewAsType(source, R.id.text_input_description, "field 'textInputDescription'", TextInputEditText.class);
    target.spinnerDeviceList = Utils.findRequiredViewAsType(source, R.id.spinner_device_list, "field 'spinnerDeviceList'", Spinner.class);
    target.buttonSave = Utils.findRequiredViewAsType(source, R.id.textview_save, "field 'buttonSave'", Button.class);
    target.buttonDismiss = Utils.findRequiredViewAsType(source, R.id.textview_dismiss, "field 'buttonDismiss'", Button.class);
  }

  @Override
  public void unbind() {
    AddNotificationDialogFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that the guard above trips on any later call.
    this.target = null;

    target.textInputTitle = null;
    target.textInputDescription = null;
    target.spinnerDeviceList = null;
    target.buttonSave = null;
    target.buttonDismiss = null;
  }
}
