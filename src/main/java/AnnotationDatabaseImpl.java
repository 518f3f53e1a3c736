/*
 * Supplies Guice's AnnotationDatabase with precomputed lookup data for injection. Each fill method
 * writes into a collection the caller passes in. The field map is keyed first by annotation name,
 * then by class name, and ends in the set of annotated field names. The method and constructor
 * fill methods leave their maps untouched. The bindable-class list adds fragment manager types
 * only for the fragment variants that FragmentUtil reports as present.
 */
import com.google.inject.AnnotationDatabase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import roboguice.fragment.FragmentUtil;

public class AnnotationDatabaseImpl extends AnnotationDatabase
{
    /**
     * For each annotation, an inner map the caller already holds is reused, so other classes
     * recorded under that annotation survive. A class entry is replaced by put, though, so its
     * field set is swapped out rather than merged.
     */
    public void fillAnnotationClassesAndFieldsNames(HashMap<String, Map<String, Set<String>>> annotatedClasses)
                                             {
        Map<String, Set<String>>						mapOfClasses;
        Set<String>										setOfFields;

        // com.google.inject.Inject
        {
            mapOfClasses = annotatedClasses.get("com.google.inject.Inject");
            // Get-or-create step: on first use of the annotation, an empty class map is made and
            // stored in the outer map before any class is added.
            if( mapOfClasses == null )
            {
                mapOfClasses = new HashMap<String, Set<String>>();
                annotatedClasses.put("com.google.inject.Inject", mapOfClasses);
            }

            // com.brireza.flashgif.FlashGifApplication
            setOfFields = new HashSet<>();
            setOfFields.add("analyticsManager");
            mapOfClasses.put("com.brireza.flashgif.FlashGifApplication", setOfFields);

            // com.brireza.flashgif.ui.ShareFragment
            setOfFields = new HashSet<>();
            setOfFields.add("analyticsManager");
            mapOfClasses.put("com.brireza.flashgif.ui.ShareFragment", setOfFields);
        }

        // roboguice.inject.InjectView
        {
            mapOfClasses = annotatedClasses.get("roboguice.inject.InjectView");
            if( mapOfClasses == null )
            {
                mapOfClasses = new HashMap<String, Set<String>>();
                annotatedClasses.put("roboguice.inject.InjectView", mapOfClasses);
            }

            // com.brireza.flashgif.ui.CameraFragment
            setOfFields = new HashSet<>();
            setOfFields.add("ibCapture");
            setOfFields.add("ibRestart");
            setOfFields.add("flPreview");
            setOfFields.add("flMainContainer");
            setOfFields.add("ibNext");
            setOfFields.add("llPlaceholderContainer");
            setOfFields.add("rvPictures");
            setOfFields.add("ibToggleCamera");
            mapOfClasses.put("com.brireza.flashgif.ui.CameraFragment", setOfFields);

            // com.brireza.flashgif.ui.ShareFragment
            setOfFields = new HashSet<>();
            setOfFields.add("sbDelay");
            setOfFields.add("btnShareGifOnMessenger");
            setOfFields.add("btnShareGif");
            setOfFields.add("btnFilter");
            setOfFields.add("ivPreview");
            setOfFields.add("btnShareGifSms");
            mapOfClasses.put("com.brireza.flashgif.ui.ShareFragment", setOfFields);
        }
    }

    /**
     * Empty body, so no annotated methods are recorded and the caller's map stays as it was.
     */
    public void fillAnnotationClassesAndMethods(HashMap<String, Map<String, Set<String>>> annotatedClasses){

    }

    /**
     * Also empty, so no annotated constructors are recorded.
     */
    public void fillAnnotationClassesAndConstructors(HashMap<String, Map<String, Set<String>>> annotatedClasses){

    }

    /**
     * These three classes are exactly the ones that have an entry in the field map above.
     */
    public void fillClassesContainingInjectionPointSet(HashSet<String> classesContainingInjectionPoint)
    {

        classesContainingInjectionPoint.add("com.brireza.flashgif.FlashGifApplication");
        classesContainingInjectionPoint.add("com.brireza.flashgif.ui.CameraFragment");
        classesContainingInjectionPoint.add("com.brireza.flashgif.ui.ShareFragment");
    }

    /**
     * Lists the declared types of every injected field and view above, so those types can be
     * bound.
     */
    public void fillBindableClasses(HashSet<String> classesToBeBound)
    {

        classesToBeBound.add("android.support.v7.widget.RecyclerView");
        classesToBeBound.add("android.widget.ImageButton");
        classesToBeBound.add("android.widget.SeekBar");
        classesToBeBound.add("android.support.v7.widget.AppCompatButton");
        classesToBeBound.add("android.widget.LinearLayout");
        classesToBeBound.add("com.brireza.flashgif.manager.analytics.AnalyticsManager");
        classesToBeBound.add("android.widget.FrameLayout");
        classesToBeBound.add("android.widget.ImageView");
        classesToBeBound.add("android.widget.Button");

        // Each fragment manager type is added only when that fragment variant exists, so neither,
        // one or both may be listed.
        if (FragmentUtil.hasNative)
            classesToBeBound.add("android.app.FragmentManager");

        if (FragmentUtil.hasSupport)
            classesToBeBound.add("android.support.v4.app.FragmentManager");
    }

}
