/*
 * ActiveAndroid record stored in the "SaveAmold" table. Each annotated public field maps to the
 * column named in its annotation, and Model supplies the saving and loading of rows.
 */
package com.selnotec.Activeandroid;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "SaveAmold")
public class SaveAmold extends Model {

    @Column(name = "SelectedPos")
    public int SelectedPos;

    @Column(name = "SelectedFragment")
    public int SelectedFragment;

    @Column(name = "ImgPath")
    public String ImgPath;


    @Column(name = "TimeColor")
    public int TimeColor;

    @Column(name = "DateColor")
    public int DateColor;

    @Column(name = "BattryColor")
    public int BattryColor;

    @Column(name = "MemoText")
    public String MemoText;


    @Column(name = "BackgroundColor")
    public int BackgroundColor;

}
