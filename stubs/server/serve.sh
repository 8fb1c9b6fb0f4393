#!/bin/sh
# Stand-in for the package-list server the launcher reads (not available here): serves
# packages.json (the ad network and the promoted apps) and their icons from this folder on
# 127.0.0.1:8765, the address in the app's string resource package_list_url.
cd "$(dirname "$0")" && exec python3 -m http.server 8765 --bind 127.0.0.1
