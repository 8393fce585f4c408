#!/usr/bin/env bash
# Builds the game, starts the game server stand-in (stubs/server) on this machine and runs the
# MIDlet Core.GMain in MicroEmulator on its large 240x320 device, with the emulator's HTTP pointed
# at the stand-in. ./run.sh opens the emulator's window; ./run.sh --headless runs without one.
set -euo pipefail
cd "$(dirname "$0")"
port="${GAME_SERVER_PORT:-8765}"
mvn -q -B compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt
java -cp target/classes server.GameServer "$port" &
server=$!
trap 'kill $server 2>/dev/null' EXIT
main=org.microemu.app.Main
opts=()
if [ "${1:-}" = "--headless" ]; then
  main=org.microemu.app.Headless
  opts=(-Djava.awt.headless=true)
fi
java "${opts[@]}" -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$port" \
  -cp "target/classes:$(cat target/cp.txt)" "$main" \
  --propertiesjad FindDragonPearl.jad --appclassloader system --quit \
  --device org/microemu/device/large/device.xml Core.GMain
