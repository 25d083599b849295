#!/bin/sh
# Writes the game's placeholder sounds, src/main/assets/data/eN.ogg: short Ogg Vorbis tones.
# Needs sox with Ogg Vorbis support (Debian: apt-get install sox libsox-fmt-all). Run from anywhere.
set -e
cd "$(dirname "$0")/../src/main/assets/data"
# snd ID SECONDS-PER-NOTE WAVE NOTE...: one note per NOTE (a frequency, or a sweep like 200-800)
snd() {
  id=$1 len=$2 wave=$3; shift 3; args=""
  for f in "$@"; do args="$args synth $len $wave $f fade 0 $len 0.03 :"; done
  sox -n -r 22050 -c 1 -C 0 "e$id.ogg" ${args%:}
}
# music (played looping): eight notes each, 3.2 s
snd 0 0.4 square 220 262 330 262 220 196 220 262      # level music A
snd 1 0.4 square 196 247 294 392 294 247 196 147      # level music B
snd 2 0.4 triangle 330 294 262 247 220 247 262 294    # level music C
snd 5 0.4 sine 262 330 392 523 392 330 262 196        # main menu
snd 7 0.4 triangle 294 370 440 370 294 220 294 370    # level map
snd 8 0.4 sine 392 440 494 523 587 523 494 440        # title
snd 9 0.4 sine 220 208 196 185 175 165 156 147        # result, no coins kept
snd 11 0.4 sine 523 659 784 659 523 659 784 1047      # result, coins kept
# effects
snd 4 0.15 sine 660 880         # map node
snd 6 0.06 square 1000          # button click
snd 10 0.25 sine 392 330 262    # result: lost
snd 12 0.1 sine 520             # result bar filling (looped)
snd 13 0.2 sine 1320            # result: star
snd 14 0.2 sine 523 659 784 1047 # result: won
snd 15 0.12 square 440 660      # wave start marker
snd 23 0.15 sine 300            # loaded for play, never played
snd 24 0.15 sine 350
snd 25 0.15 sine 400
snd 26 0.3 sawtooth 110         # enemy reaches the cave
snd 27 0.35 brownnoise 0        # bomb lands, shape 3
snd 28 0.3 pinknoise 0          # bomb lands, shape 2
snd 29 0.08 whitenoise 0        # shot hits
snd 30 0.25 pinknoise 0 0       # bomb lands, shape 1 (two bursts)
snd 31 0.4 sine 200-800         # slower charges
snd 32 0.06 triangle 900        # shooter fires
snd 33 0.08 triangle 500        # bomber fires, shape 1
snd 34 0.08 triangle 600        # shape 2
snd 35 0.08 triangle 700        # shape 3
snd 36 0.1 sawtooth 300 200     # tower sold
snd 37 0.12 sine 440 880        # tower built/upgraded, shape 1
snd 38 0.12 sine 550 1100       # shape 2
snd 39 0.12 sine 660 1320       # shape 3
