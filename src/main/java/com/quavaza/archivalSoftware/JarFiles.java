/*
 * Builds a jar archive of the files under a directory tree whose names end with one of the given
 * endings. All the work happens in the constructor, which opens the output, walks the tree
 * recursively, finishes the archive and closes the stream even when the walk fails. When a path
 * starts with the parent of the working directory, that parent is cut off and separators become
 * '/', so entries keep the working directory's own name as their top folder.
 */
package com.quavaza.archivalSoftware;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

/**
 * Creates a jar file from the files with the wanted endings in a directory and
 * its subdirectories, leaving out CVS directories.
 */
public class JarFiles
{
    /**
     * Shared by jarFiles and addFile; it is only open during the constructor.
     */
    protected JarOutputStream out;
    /**
     * Reused for every file and only grown, so it ends up the size of the largest file read so
     * far.
     */
    protected byte[] buffer;
    protected String userDirectory;

    /**
     * Parent of the working directory; it is stripped from the start of the
     * file paths to form the jar entry names.
     */
    protected String userDirectoryParent;
    protected String fileSeparator;
    protected String[] fileEndingsToJar;
    
    public JarFiles(File jarFile,String[] fileEndingsToJar) throws IOException
    {
        this.fileEndingsToJar=fileEndingsToJar;
        out=new JarOutputStream(new BufferedOutputStream(new FileOutputStream(jarFile)));
        // These fields must be set before jarFiles runs because addFile reads them to form entry
        // names.
        userDirectory=System.getProperty("user.dir");
        
        userDirectoryParent=(new File(userDirectory)).getParent();
        
        fileSeparator = System.getProperty("file.separator");
        try
        {
            // This constructor always walks the working directory itself.
            jarFiles(new File(userDirectory));
            // finish writes the archive's closing directory; the close in the finally block
            // releases the file even if the walk throws.
            out.finish();
        }
        finally
        {
            out.close();
        }
    }

    public JarFiles(File jarFile,String[] fileEndingsToJar,File directoryInWhichToFindFiles) throws IOException
    {
        this.fileEndingsToJar=fileEndingsToJar;
        out=new JarOutputStream(new BufferedOutputStream(new FileOutputStream(jarFile)));
        userDirectory=System.getProperty("user.dir");

        userDirectoryParent=(new File(userDirectory)).getParent();

        fileSeparator = System.getProperty("file.separator");
        try
        {
            jarFiles(directoryInWhichToFindFiles);
            out.finish();
        }
        finally
        {
            out.close();
        }
    }

    /**
     * Descends into each subdirectory except those whose name ends in "cvs" in any letter case;
     * everything else, including such a directory, goes through the ending check.
     */
    private void jarFiles(File directory) throws IOException
    {
        String[] fileList=directory.list();
        for(int i=0;i<fileList.length;i++)
        {
            File file=new File(directory,fileList[i]);
            if(file.isDirectory()&&!fileList[i].toLowerCase().endsWith("cvs"))
            {
                jarFiles(file);
            }
            else
            {
                boolean jarred=false;
                // The loop stops at the first matching ending, so each file is added at most once.
                for(int j=0;j<fileEndingsToJar.length&&!jarred;j++)
                {
                    if(fileList[i].endsWith(fileEndingsToJar[j]))
                    {
                        addFile(file);
                        jarred=true;
                    }
                }
            }
        }
    }

    private void addFile(File file) throws IOException
    {
        BufferedInputStream in=new BufferedInputStream(new FileInputStream(file));

        // If a 100-byte file is followed by a 50-byte one, the 100-byte buffer is kept and only
        // its first 50 bytes are written for the second entry.
        if(buffer==null||file.length()>buffer.length)
        {
            buffer=new byte[(int)file.length()];
        }
        try
        {
            in.read(buffer,0,(int)file.length());
        }
        finally
        {
            in.close();
        }
        String entryName=file.getPath();
        
        // With working directory /home/u/proj, the file /home/u/proj/src/A.java becomes
        // "/proj/src/A.java" here and "proj/src/A.java" after the next step.
        if(entryName.startsWith(userDirectoryParent))
        entryName=entryName.substring(userDirectoryParent.length());
        if(entryName.startsWith(fileSeparator))
        entryName=entryName.substring(fileSeparator.length());
        // Jar entry names use '/', so on systems with another separator, such as a backslash,
        // every occurrence is converted.
        if(!fileSeparator.equals("/"))
        entryName=replace(entryName,fileSeparator,"/");
        JarEntry jarEntry=new JarEntry(entryName);
        out.putNextEntry(jarEntry);
        out.write(buffer,0,(int)file.length());
        out.closeEntry();
    }

    /**
     * Replaces every occurrence by swapping the first one and recursing on the result; a string
     * without the substring comes back unchanged.
     */
    private String replace(String original,String subString,String replacement)
    {
        int index=original.indexOf(subString);
        String returnString=original;
        if(index==-1)return returnString;

        String start=original.substring(0,index);
        String end=original.substring(index+subString.length());
        returnString=start+replacement+end;
        return replace(returnString,subString,replacement);
    }

}
