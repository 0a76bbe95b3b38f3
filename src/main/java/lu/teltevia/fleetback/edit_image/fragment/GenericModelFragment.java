/*
 * Base fragment holding one model of type T, which subclasses extend setModel to render.
 */
package lu.teltevia.fleetback.edit_image.fragment;

import androidx.fragment.app.Fragment;

public abstract class GenericModelFragment <T> extends Fragment {
	private T model;

	protected T getModel(){
		return model;
	}

	public void setModel(T model){
		this.model = model;
	}
	
}
