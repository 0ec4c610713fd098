/*
 * Dismisses the builder's bottom dialog once the city picker reports that selection is complete.
 */
package app.picker;

import com.library.numberpicker.view.CityPicker;

public class CityPickerCallback implements CityPicker.OnCompleteListener {
    public final BottomDialog.Builder builder;

    public CityPickerCallback(BottomDialog.Builder builder) {
        this.builder = builder;
    }

    public void onComplete() {
        builder.dialog.dismiss();
    }
}
