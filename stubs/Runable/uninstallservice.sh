# Stand-in for the installed application's own service-removal script: it only says what it would
# remove and changes nothing on the machine.
echo "removed the service of $(cd "$(dirname "$0")/.." && pwd)"
