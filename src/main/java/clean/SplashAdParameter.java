package clean;

import android.view.ViewGroup;

import org.lorvaria.mediation.core.base.AdParameter;

/**
 * What a splash network adapter is asked to load, and the container the splash shows in.
 */
public class SplashAdParameter extends AdParameter {
    public ViewGroup container;
}
