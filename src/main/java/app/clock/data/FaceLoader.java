/*
 * Reads and writes SaveAmold rows through ActiveAndroid queries keyed by mode. A position or an
 * image path narrows the match. saveFace builds a new row, and updateFace rewrites the rows its
 * lookups return. Both end in setColors, which assigns the four colours and calls save(), so
 * neither path stores anything without it.
 */
package app.clock.data;

import com.activeandroid.query.Select;
import com.selnotec.Activeandroid.SaveAmold;

import java.util.List;

/**
 * Stored faces. mode is kept in SelectedFragment and the position in SelectedPos; photo faces are
 * told apart by their ImgPath.
 */
public class FaceLoader {

    public static List<SaveAmold> getFaces(int mode) {
        return new Select().from(SaveAmold.class).where("SelectedFragment = ?", mode).execute();
    }

    public static List<SaveAmold> loadByImage(int mode, String imgPath) {
        return new Select().from(SaveAmold.class).where("SelectedFragment = ?", mode)
                .where("ImgPath = ?", imgPath).execute();
    }

    public static List<SaveAmold> loadByPosition(int mode, int position) {
        return new Select().from(SaveAmold.class).where("SelectedFragment = ?", mode)
                .where("SelectedPos = ?", position).execute();
    }

    public static void saveFace(int mode, int position, int bgColor, int dateColor, int batteryColor,
                                int timeColor, String memo, String imgPath) {
        // Makes a new row on every call, so calling it twice with the same mode and position
        // stores two rows, and updateFace would later rewrite both.
        SaveAmold face = new SaveAmold();
        face.SelectedFragment = mode;
        face.SelectedPos = position;
        face.MemoText = memo;
        face.ImgPath = imgPath;
        setColors(face, bgColor, dateColor, batteryColor, timeColor);
    }

    /**
     * Updates the faces of this mode with the same image or, with no image, the same position.
     */
    public static void updateFace(int mode, int position, int bgColor, int dateColor,
                                  int batteryColor, int timeColor, String memo, String imgPath) {
        // A null imgPath selects by position; any non-null path selects by image and ignores
        // position. For example, mode 2, position 3 and a null path go to loadByPosition(2, 3).
        List<SaveAmold> faces = imgPath == null ? loadByPosition(mode, position) : loadByImage(mode, imgPath);
        // Rewrites every matching row; an empty result changes nothing and creates no row.
        for (SaveAmold face : faces) {
            face.MemoText = memo;
            setColors(face, bgColor, dateColor, batteryColor, timeColor);
        }
    }

    private static void setColors(SaveAmold face, int bgColor, int dateColor, int batteryColor, int timeColor) {
        face.BackgroundColor = bgColor;
        face.DateColor = dateColor;
        face.BattryColor = batteryColor;
        face.TimeColor = timeColor;
        // The only write in this class: saveFace and updateFace persist their changes only through
        // this call.
        face.save();
    }
}
