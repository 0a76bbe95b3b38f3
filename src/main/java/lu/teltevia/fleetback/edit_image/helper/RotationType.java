package lu.teltevia.fleetback.edit_image.helper;

/**
 * The type of rotation which is possible to perform
 */
public enum RotationType {
    /**
     * Degrees as given to Matrix.postRotate, where positive turns clockwise on screen.
     */
    ANTI_CLOCKWISE_ROTATION(-90),
    WITHOUT_ROTATION(0),
    CLOCKWISE_ROTATION(90);

    /* Constructor */
    private RotationType(int angle) {
        this.angle = angle;
    }

    /*!<The angle value (in degree)  */
    private final int angle;

    /**
     * Allow to get the associated rotation angle of RotationType
     * @return angle (int) of current RotationType
     */
    public int getAngle() {
        return this.angle;
    }
}
