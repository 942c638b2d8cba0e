#!/bin/bash
# Makes (once) the e-invoice service stand-in's TLS key and the trust store the program and the
# tests use to trust it: stubs/sef/kljuc/sef-server.p12 (key, certificate for localhost/127.0.0.1)
# and stubs/sef/kljuc/sef-poverenje.p12 (the JDK's CAs plus that certificate). Password: sefsef.
# Called by db/setup.sh; the files are not committed.
set -euo pipefail
cd "$(dirname "$0")"
[ -f kljuc/sef-poverenje.p12 ] && exit 0
mkdir -p kljuc
rm -f kljuc/sef-server.p12 kljuc/sef.crt
keytool -genkeypair -alias sef -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=localhost" \
    -ext "SAN=dns:localhost,ip:127.0.0.1" -keystore kljuc/sef-server.p12 -storetype PKCS12 -storepass sefsef -noprompt
keytool -exportcert -alias sef -keystore kljuc/sef-server.p12 -storepass sefsef -rfc -file kljuc/sef.crt
cacerts="$(dirname "$(dirname "$(readlink -f "$(command -v java)")")")/lib/security/cacerts"
if [ -f "$cacerts" ]; then
    keytool -importkeystore -srckeystore "$cacerts" -srcstorepass changeit -destkeystore kljuc/sef-poverenje.p12 \
        -deststoretype PKCS12 -deststorepass sefsef -noprompt >/dev/null 2>&1 || true
fi
keytool -importcert -alias sef -file kljuc/sef.crt -keystore kljuc/sef-poverenje.p12 -storetype PKCS12 -storepass sefsef -noprompt
