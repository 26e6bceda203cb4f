package unnamed;

/**
 * Another name of BaseScreen, kept only for the static helpers that some screens call through it
 * (BaseNavigator.handleOutside, setRects, drawFill, drawBox, drawSelected). Screens extend
 * BaseScreen itself.
 */
public abstract class BaseNavigator extends BaseScreen {

    private BaseNavigator() {
        super(0);
    }
}
