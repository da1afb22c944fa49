import com.quavaza.data.ReferenceIDAndEntry;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes the input files of MainDatasetFileBuilder.main, under its hard-coded names (on Linux each
 * "C:\..." path is one file name in the working directory), from a word list of lines
 * "language TAB lexeme TAB gloss TAB morphology TAB count" (language hebrew, aramaic or greek;
 * lines starting with # are skipped). Each word gets count references with that morphology code;
 * the verse references are placeholders spread over chapters 1 to 3 (verses 1 to 5) of the Old
 * Testament books, Ezra and Daniel 5 to 6 for Aramaic, or the New Testament books.
 * Run: java -cp target/classes decks/MakeDeckInputs.java decks/starter-words.tsv SCRATCH_DIR
 */
public class MakeDeckInputs {
    static final String OT = "C:\\Users\\builder\\Documents\\OliveTree2009\\ConvertRawText\\OriginalLanguages\\";

    public static void main(String[] args) throws Exception {
        File dir = new File(args[1]);
        dir.mkdirs();
        List<String[]> hebrew = new ArrayList<>(), aramaic = new ArrayList<>(), greek = new ArrayList<>();
        for (String line : Files.readAllLines(new File(args[0]).toPath(), StandardCharsets.UTF_8)) {
            if (line.startsWith("#") || line.isBlank()) continue;
            String[] f = line.split("\t");
            (f[0].equals("hebrew") ? hebrew : f[0].equals("aramaic") ? aramaic : greek).add(f);
        }
        glosses(new File(dir, OT + "Conv_Hebrew_BDB_SCRIBE_2008\\RawGlosses\\Westminster Hebrew lexemes and glosses 414.txt"), hebrew);
        glosses(new File(dir, OT + "Conv_Hebrew_BDB_SCRIBE_2008\\RawGlosses\\Westminster Aramaic lexemes and glosses 414.txt"), aramaic);
        references(new File(dir, OT + "ConvertText_Westminster_Hebrew\\Hebrew Lexemes and references 414 qal passive reverted.txt"),
                hebrew, range(1, 39, 31, 37), 1);
        references(new File(dir, OT + "ConvertText_Westminster_Hebrew\\Aramaic Lexemes and references 414 qal passive reverted.txt"),
                aramaic, new int[] {15, 27}, 5);
        // Greek: short glosses (up to the first comma) serialized, the full glosses as UTF-16 text
        ReferenceIDAndEntry[] shortGlosses = new ReferenceIDAndEntry[greek.size()];
        for (int i = 0; i < shortGlosses.length; i++) {
            shortGlosses[i] = new ReferenceIDAndEntry(greek.get(i)[1], greek.get(i)[2].split("[,;]")[0]);
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, OT + "Conv_GNT_T_Quinn\\GlossesSerialized")))) {
            out.writeObject(shortGlosses);
        }
        glosses(new File(dir, "C:\\Users\\builder\\Documents\\miklal\\projects\\BabelFlashcards\\datasets\\Quinn\\raw\\Glosses reformatted.txt"), greek);
        int[] ntBooks = range(40, 66, 57, 63, 64, 65);
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(dir,
                "C:\\Users\\builder\\Documents\\OliveTree2009\\ConvertRawText\\QuinnLexemeReferenceAndLexemeMorphologyReference")))) {
            int total = 0;
            for (String[] w : greek) total += Integer.parseInt(w[4]);
            out.writeInt(total);
            for (String[] w : greek) {
                for (int k = 0; k < Integer.parseInt(w[4]); k++) {
                    int[] bcv = reference(ntBooks, 1, k);
                    out.writeUTF(w[1]);
                    out.writeInt(bcv[0]);
                    out.writeInt(bcv[1]);
                    out.writeInt(bcv[2]);
                }
            }
            out.writeInt(total);
            for (String[] w : greek) {
                for (int k = 0; k < Integer.parseInt(w[4]); k++) {
                    out.writeUTF(w[1]);
                    out.writeUTF(w[3]);
                }
            }
        }
    }

    /** UTF-16 lines "lexeme TAB gloss". */
    static void glosses(File file, List<String[]> words) throws Exception {
        StringBuilder text = new StringBuilder();
        for (String[] w : words) text.append(w[1]).append('\t').append(w[2]).append("\r\n");
        Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_16));
    }

    /** UTF-8 lines "lexeme,morphology,book,chapter,verse,word". */
    static void references(File file, List<String[]> words, int[] books, int firstChapter) throws Exception {
        try (PrintWriter out = new PrintWriter(file, StandardCharsets.UTF_8)) {
            for (String[] w : words) {
                for (int k = 0; k < Integer.parseInt(w[4]); k++) {
                    int[] bcv = reference(books, firstChapter, k);
                    out.print(w[1] + "," + w[3] + "," + bcv[0] + "," + bcv[1] + "," + bcv[2] + "," + (1 + k % 9) + "\n");
                }
            }
        }
    }

    static int[] reference(int[] books, int firstChapter, int k) {
        int chapters = firstChapter == 1 ? 3 : 2;
        return new int[] {books[k % books.length], firstChapter + (k / books.length) % chapters,
                1 + (k / (books.length * chapters)) % 5};
    }

    /** Books first to last, without the ones left out (books of fewer than three chapters). */
    static int[] range(int first, int last, int... leftOut) {
        List<Integer> books = new ArrayList<>();
        outer:
        for (int b = first; b <= last; b++) {
            for (int x : leftOut) if (x == b) continue outer;
            books.add(b);
        }
        return books.stream().mapToInt(Integer::intValue).toArray();
    }
}
