#!/usr/bin/env bash
# (Re)starts the API server stand-in in the background, making its keystore with keytool first. Its log, with every request it got, is target/api-server.log.
# Usage: bash stubs/server/start.sh <gson jar>
set -euo pipefail
cd "$(dirname "$0")/../.."
store=target/api-server.p12
mkdir -p target
if [ ! -f $store ]; then
  keytool -genkeypair -alias api -keyalg RSA -keysize 2048 -validity 3650 -dname CN=api.service.example \
    -ext SAN=dns:api.service.example,dns:primary.example,dns:secondary.example,ip:127.0.0.1,ip:127.0.0.2 \
    -keystore $store -storetype PKCS12 -storepass changeit -keypass changeit >/dev/null 2>&1
fi
pidfile=target/api-server.pid
if [ -f $pidfile ] && kill "$(cat $pidfile)" 2>/dev/null; then sleep 1; fi
nohup java -cp "$1" stubs/server/ApiServer.java $store stubs/server/api-data.json > target/api-server.log 2>&1 &
echo $! > $pidfile
for i in $(seq 1 60); do
  grep -q "api server ready" target/api-server.log 2>/dev/null && exit 0
  sleep 0.5
done
cat target/api-server.log
exit 1
