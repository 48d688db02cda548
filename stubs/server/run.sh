#!/usr/bin/env bash
# Builds and starts the local replacement of the app's servers (see localserver/Main.java).
# Usage: bash stubs/server/run.sh [http port] [link port]   (defaults 18080, 18081)
set -euo pipefail
cd "$(dirname "$0")/../.."
[ -d target/classes/sg ] || mvn -B -q compile
[ -f target/server-cp.txt ] || mvn -B -q dependency:build-classpath -Dmdep.outputFile=target/server-cp.txt
CP=target/classes:$(cat target/server-cp.txt)
rm -rf target/server && mkdir -p target/server
javac -nowarn -d target/server -cp "$CP" $(find stubs/server -name '*.java')
exec java -cp "target/server:$CP" localserver.Main "$@"
