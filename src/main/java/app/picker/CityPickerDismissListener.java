/*
 * When the city picker's dialog closes, copies the picker's province and city names and codes into
 * a CityResult. It then writes the result into the certification activity reached through the
 * builder's callback. The city name goes to its text view, the province name to its city field,
 * and the selected-city view is made visible.
 */
package app.picker;

import android.content.DialogInterface;
import android.view.View;

import com.library.numberpicker.entity.CityResult;
import com.library.numberpicker.view.CityPicker;
import com.welritec.yuanyi.view.CertificationActivity;

public class CityPickerDismissListener implements DialogInterface.OnDismissListener {
    public final CityPicker picker;
    public final BottomDialog.Builder builder;

    public CityPickerDismissListener(BottomDialog.Builder builder, CityPicker picker) {
        this.builder = builder;
        this.picker = picker;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // With no callback set, dismissing the dialog leaves the activity unchanged.
        if (builder.callback != null) {
            CityResult result = new CityResult();
            result.setProviceName(picker.getPovinceStr());
            result.setProviceCode(picker.getPovinceCode());
            result.setCityName(picker.getCityStr());
            result.setCityCode(picker.getCityCode());
            // The callback must be the certification activity's city callback; any other Callback
            // throws ClassCastException here.
            CertificationActivity.CityPickCallback callback = (CertificationActivity.CityPickCallback) builder.callback;
            callback.activity.cityText.setText(result.getCityName());
            callback.activity.city = result.getProviceName();
            callback.activity.selectedCityView.setVisibility(View.VISIBLE);
        }
    }
}
