/*
 * Command-line entry that archives the source files ending in .java, .cpp, .c, .h or .form from
 * the working directory tree, using JarFiles for the walk and writing. A first argument gives the
 * output path; otherwise the file goes to an Archive folder under the working directory.
 */
package com.quavaza.archivalSoftware;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class JarSource extends JarFiles
{
    public JarSource(File jarFile, String[] fileEndingsToJar) throws IOException
    {
        super(jarFile, fileEndingsToJar);
    }

    public static void main(String[] args) throws IOException
    {
        String[] fileEndings=
        {
                ".java",".cpp",".c",".h",".form"
        };

        if(args.length>0)
        {
            new JarSource(new File(args[0]), fileEndings);
        }
        else
        {

            File dir=new File(System.getProperty("user.dir"));
            File archiveDir=new File(dir,"Archive");
            if(!archiveDir.exists())
            {
                archiveDir.mkdir();
            }
            String fileName="Source";
            // Unlike JarAll, the file name carries a four-digit year, followed by month, day and
            // hour.
            SimpleDateFormat dateFormat=new SimpleDateFormat("yyyyMMddHH");
            fileName+=dateFormat.format(new Date())+".zip";

            new JarSource(new File(archiveDir,fileName), fileEndings);
        }
    }
}
