var clantransparentnicks = [1];
