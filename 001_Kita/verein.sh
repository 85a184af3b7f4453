#!/bin/bash
# Startet Verein aus dem Installationsordner (dem Ordner dieses Skripts) nach "mvn install".
# Die Dienste des Herstellers (Freischaltung, Update-Status, Updateclub) beantwortet der Stand-in aus ../stubs
# auf 127.0.0.1:443 (läuft, solange das Programm läuft); die hosts-Datei dort leitet die Namen auf ihn um.
cd "$(dirname "$0")" || exit 1
dienste=../stubs/vendor
java -cp ../stubs/target/classes vendor.Dienste $dienste target/vendor.p12 &
dienst=$!
# beendet den Stand-in, sobald das Programm (nach exec dieser Prozess) endet
(while kill -0 $$ 2>/dev/null; do sleep 2; done; kill $dienst) &
for i in $(seq 50); do (: </dev/tcp/127.0.0.1/443) 2>/dev/null && break; sleep 0.2; done
exec java -Djdk.net.hosts.file=$dienste/hosts -Djavax.net.ssl.trustStore=target/vendor.p12 -Djavax.net.ssl.trustStorePassword=standin \
    -cp "target/classes:$(cat target/classpath.txt)" Kita.Kitadb.kitamain "$@"
