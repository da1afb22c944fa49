/*
 * Command-line entry that archives every file with one of the listed source, project or class
 * endings from a fixed directory tree into one jar-format file, letting JarFiles walk the tree and
 * write the entries. A first argument gives the output path; without one the archive goes to an
 * Archive folder under the working directory.
 */
package com.quavaza.archivalSoftware;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class JarAll extends JarFiles
{
    public JarAll(File jarFile, String[] fileEndingsToJar,
            File directoryInWhichToFindFiles) throws IOException
    {
        super(jarFile, fileEndingsToJar, directoryInWhichToFindFiles);
    }

    public static void main(String[] args) throws IOException
    {
        String[] fileEndings=
        {
                ".cpp",".c",".h",".bat",".dsw",".dsp",".sln",".java",".class"
        };

        if(args.length>0)
        {
            new JarAll(new File(args[0]), fileEndings,new File("C:\\Users\\someuser\\Documents\\OliveTree2009"));
        }
        else
        {

            File dir=new File(System.getProperty("user.dir"));
            File archiveDir=new File(dir,"Archive");
            if(!archiveDir.exists())
            {
                archiveDir.mkdir();
            }
            String fileName="All";
            // The pattern gives two digits each for year, month, day and hour, so two runs in the
            // same hour write to the same file name and the later one replaces the earlier.
            SimpleDateFormat dateFormat=new SimpleDateFormat("yyMMddHH");
            fileName+=dateFormat.format(new Date())+".zip";

            new JarAll(new File(archiveDir,fileName), fileEndings,new File("C:\\Users\\someuser\\Documents\\OliveTree2009"));
        }
    }
}
