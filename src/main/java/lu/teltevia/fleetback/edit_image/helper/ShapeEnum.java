package lu.teltevia.fleetback.edit_image.helper;

import lu.teltevia.fleetback.R;
import lu.teltevia.fleetback.edit_image.helper.shapes.Brush;
import lu.teltevia.fleetback.edit_image.helper.shapes.Circle;
import lu.teltevia.fleetback.edit_image.helper.shapes.Rectangle;

/**
 * Enum which allow to link a button id and an image id
 */
public enum ShapeEnum {
    BRUSH(R.id.activity_edit_image_brush_button, R.id.activity_edit_image_brush_button_img, Brush.class),
    CIRCLE(R.id.activity_edit_image_circle_button, R.id.activity_edit_image_circle_button_img, Circle.class),
    RECTANGLE(R.id.activity_edit_image_rectangle_button, R.id.activity_edit_image_rectangle_button_img, Rectangle.class);

    /* Attributes */
    private final int itemId;
    private final int itemImageId;
    /**
     * Must have a public no-argument constructor and implement IShapePainter, or createPainter
     * returns null.
     */
    private final Class drawClass;

    /**
     * Constructor
     * @param itemId the id of the shape in resources
     * @param itemImageId the id of the shape image in resources
     * @param drawClass the painter class of the shape
     */
    ShapeEnum(int itemId, int itemImageId, Class drawClass){
        this.itemId = itemId;
        this.itemImageId = itemImageId;
        this.drawClass = drawClass;
    }

    /**
     * Allow to get item id
     * @return itemId - the item id
     */
    public int getItemId(){
        return this.itemId;
    }

    /**
     * Allow to get item image id
     * @return itemImageId - the item image id
     */
    public int getItemImageId(){
        return this.itemImageId;
    }

    /**
     * Returns null when no shape uses the given button id.
     */
    public static ShapeEnum findShapeByItemId(int itemId) {
        for(ShapeEnum shape : ShapeEnum.values()) {
            if(shape.getItemId() == itemId) {
                return shape;
            }
        }
        return null;
    }

    public IShapePainter createPainter() {
        try {
            // Any reflection failure is printed and swallowed, and the caller gets null.
            Object painter = this.drawClass.getConstructor().newInstance();
            if(painter instanceof IShapePainter) {
                return (IShapePainter) painter;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Reusable only for an instance of drawClass, subclasses included. Null is never reusable.
     */
    public boolean canReusePainter(IShapePainter painter) {
        return painter != null && this.drawClass.isInstance(painter);
    }
}
