/*
 * Keeps one Serializable model for an activity and carries it across recreation:
 * onSaveInstanceState writes it into the bundle under a fixed key and onRestoreInstanceState reads
 * it back, leaving subclasses to create it only on a first start.
 */
package lu.teltevia.fleetback.edit_image.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.io.Serializable;

public abstract class GenericModelActivity<T extends Serializable> extends AppCompatActivity {


    private static final String MODEL_KEY = "activity_model_key";
    private T model;

    T getModel() {
        return model;
    }

    void setModel(T model) {
        this.model = model;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(MODEL_KEY, this.model);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The unchecked cast depends on the same key always holding a T written by
        // onSaveInstanceState above.
        this.model = (T) savedInstanceState.getSerializable(MODEL_KEY);
    }

}
