// Injected when a page has finished loading. Reports each touchstart, touchmove and touchend to the
// viewer's bridge object (window.dpsWebViewBridge.jsEvent): the point, the size of the touched
// element, and whether the page takes the touch itself (the element or one of its ancestors is
// marked with data-dps-takes-touches).
(function () {
    if (window.dpsEventBridgeReporting) {
        return;
    }
    window.dpsEventBridgeReporting = true;

    var bridge = window.dpsWebViewBridge;
    // Replaced by the viewer with true or false: whether to ask the viewer before each scroll.
    var isApi15 = VALUE_FROM_JAVA__IS_API_15;
    var last = null;

    function consumed(element) {
        for (var e = element; e && e.getAttribute; e = e.parentNode) {
            if (e.getAttribute('data-dps-takes-touches') === 'true') {
                return true;
            }
        }
        return false;
    }

    function report(event) {
        var touch = event.changedTouches[0];
        var rect = event.target.getBoundingClientRect();
        var x = Math.round(touch.clientX);
        var y = Math.round(touch.clientY);
        bridge.jsEvent(event.type, x, y, Math.round(rect.width), Math.round(rect.height), consumed(event.target));
        if (isApi15 && event.type === 'touchmove' && last !== null
                && !bridge.api15CanScroll(x, y, x - last.x, y - last.y)) {
            // The viewer takes this gesture: the page must not scroll.
            event.preventDefault();
        }
        last = event.type === 'touchend' ? null : { x: x, y: y };
    }

    document.addEventListener('touchstart', report, true);
    document.addEventListener('touchmove', report, true);
    document.addEventListener('touchend', report, true);
})();
