#!/bin/sh
# Runs the deck builder (MainDatasetFileBuilder.main) end to end from a scratch directory:
# makes its input files from a word list (decks/MakeDeckInputs.java), runs it there, and packs
# the three sample decks it writes into OUT/datasets.zip (entries at the zip root), the form of
# the bundled starter decks src/main/resources/com/quavaza/babelFlashcards/data/datasets.zip.
# Usage, from the repository after `mvn compile`:
#   sh decks/make-decks.sh [WORDS.tsv [OUT_DIR [CLASSES_DIR]]]
# (defaults: decks/starter-words.tsv, target/decks, target/classes)
set -e
cd "$(dirname "$0")/.."
WORDS=${1:-decks/starter-words.tsv}
OUT=${2:-target/decks}
CLASSES=$(cd "${3:-target/classes}" && pwd)
rm -rf "$OUT"
mkdir -p "$OUT/zip"
java -cp "$CLASSES" decks/MakeDeckInputs.java "$WORDS" "$OUT"
(cd "$OUT" && java -cp "$CLASSES" com.quavaza.babelFlashcards.data.builder.MainDatasetFileBuilder)
for deck in BiblicalHebrewCBHAG41402Sample BiblicalAramaicCBHAG41402Sample BiblicalGreekQuinnSample; do
    cp "$OUT/Datasets\\$deck.fdb" "$OUT/zip/$deck.fdb"
done
(cd "$OUT/zip" && zip -q -X ../datasets.zip *.fdb)
echo "Decks in $OUT (Datasets\\*.fdb, Bundle*/), starter zip: $OUT/datasets.zip"
