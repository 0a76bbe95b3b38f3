/*
 * Builds the shape buttons and the undo button of the edit menu and shows the model's current
 * shape on them. setupViews creates one button holder per ShapeEnum value, found by that value's
 * layout and image ids, and wires the shared shape handler to each holder and the undo handler to
 * the undo button. setModel tints the active shape's icon gray and the others white, marks the
 * matching button selected, and passes the model to both handlers. setModelChangedHandler passes
 * the change callback to the same handlers. The handlers are created in the constructor, so they
 * exist before any view is bound.
 */
package lu.teltevia.fleetback.edit_image.fragment;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import lu.teltevia.fleetback.R;
import lu.teltevia.fleetback.edit_image.activity.IGenericModelChangedHandler;
import lu.teltevia.fleetback.edit_image.fragment.event_handler.EditImageShapeItemEventHandler;
import lu.teltevia.fleetback.edit_image.fragment.event_handler.UndoItemEventHandler;
import lu.teltevia.fleetback.edit_image.helper.CollectionHelper;
import lu.teltevia.fleetback.edit_image.helper.EditImageModel;
import lu.teltevia.fleetback.edit_image.helper.ShapeEnum;

public class EditImageMenuFragment extends GenericModelFragment<EditImageModel> {

	/**
	 * One entry per ShapeEnum value, in enum order; it is filled in setupViews and stays null
	 * until the view is created.
	 */
	private List<MenuItemViews> shapeItems;
	/**
	 * A single instance serves both clicks and long clicks of every shape button.
	 */
	private final EditImageShapeItemEventHandler shapeItemEventHandler;
	private final UndoItemEventHandler undoItemEventHandler;

	public EditImageMenuFragment() {
		super();
		this.shapeItemEventHandler = new EditImageShapeItemEventHandler();
		this.undoItemEventHandler = new UndoItemEventHandler();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_edit_image_menu,
				container, false);
		setupViews(view);
		return view;
	}

	public void setModel(EditImageModel model) {
		super.setModel(model);

		// model is used without a null check, so setModel needs a non-null model; the buttons only
		// change once the views exist.
		changeColorOfButtons(model.getCurrentShape());
		setButtonSelected(model.getCurrentShape());

		shapeItemEventHandler.setModel(model);
		undoItemEventHandler.setModel(model);
	}

	public void setModelChangedHandler(IGenericModelChangedHandler handler) {
		shapeItemEventHandler.setModelChangedHandler(handler);
		undoItemEventHandler.setModelChangedHandler(handler);
	}

	/**
	 * A button counts as active when its layout's view id equals the shape's item id, and a null
	 * shape leaves every icon white. MULTIPLY with white keeps the icon's own colours, while gray
	 * darkens them.
	 */
	private void changeColorOfButtons(ShapeEnum activeShape) {
		if (CollectionHelper.isNotEmpty(shapeItems)) {
			for (final MenuItemViews views : shapeItems) {
				if (views.getImageView() != null
						&& views.getMainItemLayout() != null) {
					final ViewGroup menuToChange = views.getMainItemLayout();
					int color = Color.WHITE;
					if (activeShape != null
							&& activeShape.getItemId() == menuToChange.getId()) {
						color = Color.GRAY;
					}
					views.getImageView().getDrawable()
							.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
				}
			}
		}
	}

	/**
	 * Uses the same id match as changeColorOfButtons: the matching layout is selected and every
	 * other one is cleared.
	 */
	private void setButtonSelected(ShapeEnum activeShape) {
		if (CollectionHelper.isNotEmpty(shapeItems)) {
			for (final MenuItemViews views : shapeItems) {
				if (views.getImageView() != null
						&& views.getMainItemLayout() != null) {
					final ViewGroup menuToChange = views.getMainItemLayout();

					boolean isToBeSelected = false;
					if (activeShape != null
							&& activeShape.getItemId() == menuToChange.getId()) {
						isToBeSelected = true;
					}
					menuToChange.setSelected(isToBeSelected);
				}
			}
		}
	}

	private void bindShapeButtons() {
		if (CollectionHelper.isNotEmpty(shapeItems)) {
			for (final MenuItemViews views : shapeItems) {
				// Items whose layout is not in the inflated view are skipped, so binding does not
				// fail for a shape without a button.
				if (views.getMainItemLayout() != null) {
					final ViewGroup mainItemLayout = views.getMainItemLayout();
					mainItemLayout.setOnClickListener(shapeItemEventHandler);
					mainItemLayout
							.setOnLongClickListener(shapeItemEventHandler);
				}
			}
		}
	}

	private void setupViews(View view) {

		final ShapeEnum[] allValues = ShapeEnum.values();
		shapeItems = new ArrayList<MenuItemViews>();

		for (final ShapeEnum singleValue : allValues) {
			final MenuItemViews views = new MenuItemViews(view,
					singleValue.getItemId(), singleValue.getItemImageId());
			shapeItems.add(views);
		}

		bindShapeButtons();

		// The undo button gets only a click listener, while shape buttons also take long clicks.
		final MenuItemViews undoButton = new MenuItemViews(view,
				R.id.activity_edit_image_undo_button,
				R.id.activity_edit_image_undo_button_img);
		if (undoButton.getMainItemLayout() != null) {
			undoButton.getMainItemLayout().setOnClickListener(
					undoItemEventHandler);
		}

	}

	/**
	 * Holds the layout and icon found for one menu button; either may be null when its id is
	 * absent from the inflated view, which every caller checks.
	 */
	private static class MenuItemViews {

		private final ViewGroup mainItemLayout;
		private final ImageView imageView;

		/**
		 * main layout for item
		 * 
		 * @return the mainItemLayout
		 */
		public ViewGroup getMainItemLayout() {
			return mainItemLayout;
		}

		/**
		 * image the button is representing
		 * 
		 * @return the imageView
		 */
		public ImageView getImageView() {
			return imageView;
		}

		/**
		 * generate new instance
		 * 
		 * @param root
		 *            root to search for views
		 * @param mainItemLayoutId
		 *            id of the layout
		 * @param imageViewId
		 *            id of the image
		 */
		public MenuItemViews(View root, int mainItemLayoutId, int imageViewId) {
			mainItemLayout = root.findViewById(mainItemLayoutId);
			imageView = root.findViewById(imageViewId);
		}

	}

}
