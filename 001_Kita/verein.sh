#!/bin/bash
# Startet Verein aus dem Installationsordner (dem Ordner dieses Skripts) nach "mvn install".
cd "$(dirname "$0")" || exit 1
exec java -cp "target/classes:$(cat target/classpath.txt)" Kita.Kitadb.kitamain "$@"
